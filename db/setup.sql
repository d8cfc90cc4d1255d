-- Bancos e tabelas que os programas do banco usam (MariaDB local): mysql < db/setup.sql
CREATE DATABASE IF NOT EXISTS CCS;
CREATE DATABASE IF NOT EXISTS appdb;
CREATE DATABASE IF NOT EXISTS expressemail;

DROP TABLE IF EXISTS CCS.basic_data;
CREATE TABLE CCS.basic_data (
  id INT NOT NULL PRIMARY KEY,
  nome VARCHAR(40),
  valor DECIMAL(10,2),
  cadastro DATETIME,
  ativo BOOLEAN
);
INSERT INTO CCS.basic_data VALUES
  (1, 'Fulano', 1500.50, '2002-06-23 10:30:00', TRUE),
  (2, 'Beltrano', 320.00, '2004-01-15 08:00:00', FALSE),
  (3, 'Sicrano', NULL, NULL, NULL);

DROP TABLE IF EXISTS appdb.jobs;
CREATE TABLE appdb.jobs (
  id INT NOT NULL PRIMARY KEY,
  status VARCHAR(20),
  data_status DATETIME
);
INSERT INTO appdb.jobs VALUES (4301, 'concluido', '2006-03-10 14:25:00');

-- root entra por TCP com senha vazia, como nos programas
ALTER USER 'root'@'localhost' IDENTIFIED VIA unix_socket OR mysql_native_password USING PASSWORD('');
