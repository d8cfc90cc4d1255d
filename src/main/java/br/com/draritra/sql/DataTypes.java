/*
 * Internal type codes, each equal to a java.sql.Types constant. MAP_TYPES lists pairs of a JDBC
 * code and its internal code: BIGINT, TINYINT and SMALLINT map to INTEGER, NUMERIC, REAL and FLOAT
 * map to DOUBLE, and TIME and TIMESTAMP map to DATE.
 */
package br.com.draritra.sql;

public interface DataTypes {

  // constantes para os tipos de dados
  public static final int UNKNOWN   = java.sql.Types.OTHER;
  /**
   * Because the codes reuse JDBC values, BIT, INTEGER, DOUBLE, DATE and VARCHAR map to themselves
   * in MAP_TYPES.
   */
  public static final int BOOLEAN   = java.sql.Types.BIT;
  public static final int INTEGER   = java.sql.Types.INTEGER;
  public static final int DOUBLE    = java.sql.Types.DOUBLE;
  public static final int DATE      = java.sql.Types.DATE;
  public static final int STRING    = java.sql.Types.VARCHAR;

  // base de transformacao
  public static final int MAP_TYPES[][] =
  {
     {java.sql.Types.BIT,          BOOLEAN},
     {java.sql.Types.BIGINT,       INTEGER},
     {java.sql.Types.INTEGER,      INTEGER},
     {java.sql.Types.TINYINT,      INTEGER},
     {java.sql.Types.SMALLINT,     INTEGER},
     {java.sql.Types.DECIMAL,      DOUBLE},
     {java.sql.Types.DOUBLE,       DOUBLE},
     {java.sql.Types.NUMERIC,      DOUBLE},
     {java.sql.Types.REAL,         DOUBLE},
     {java.sql.Types.FLOAT,        DOUBLE},
     {java.sql.Types.CHAR,         STRING},
     {java.sql.Types.LONGVARCHAR,  STRING},
     {java.sql.Types.VARCHAR,      STRING},
     {java.sql.Types.DATE,         DATE   },
     {java.sql.Types.TIME,         DATE   },
     {java.sql.Types.TIMESTAMP,    DATE   }
  };

}
