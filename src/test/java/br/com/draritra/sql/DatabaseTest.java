/*
 * Runs Query, Statement and Table from the sql package, plus Arguments and Exportador from util,
 * against an H2 in-memory database. Before each test a three-row basic_data table is created, and
 * the third row holds nulls in valor, cadastro and ativo. Tests cover parameter binding by
 * position and by generated name, cursor movement, offline population into a Table, cloning, false
 * returns on failure, and export to text and XML. After each test the connection is closed.
 */
package br.com.draritra.sql;

import static org.junit.Assert.*;

import br.com.draritra.util.Arguments;
import br.com.draritra.util.Exportador;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Timestamp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class DatabaseTest {

    private Connection con;

    @Before
    public void abre() throws Exception {
        // The unnamed-option in-memory H2 database lives only while a connection is open, so
        // closing it in @After lets the next @Before create the table again.
        con = DriverManager.getConnection("jdbc:h2:mem:teste", "sa", "");
        java.sql.Statement st = con.createStatement();
        st.execute("create table basic_data (id int primary key, nome varchar(40), valor decimal(10,2), cadastro timestamp, ativo tinyint)");
        st.execute("insert into basic_data values (1, 'Fulano', 1500.50, '2002-06-23 10:30:00', 1), (2, 'Beltrano', 320, '2004-01-15 08:00:00', 0), (3, 'Sicrano', null, null, null)");
        st.close();
    }

    @After
    public void fecha() throws Exception {
        con.close();
    }

    /**
     * Builds a select through the fluent builder with one where condition; ordering by id keeps
     * the row order fixed for the assertions.
     */
    private Query query(String where) {
        Query qr = new Query(con);
        qr.select(new String[]{"id", "nome", "valor", "cadastro"}).from(new String[]{"basic_data"})
          .where(new String[]{where}).orderby(new String[]{"id"});
        return qr;
    }

    @Test
    public void queryWithParametersReadsByIndexAndName() {
        Query qr = query("id >= ?");
        // buildParams finds the single '?' in the command, which is then set through its generated
        // name "Param1".
        qr.buildParams();
        assertEquals(1, qr.getParamCount());
        qr.setParamInt("Param1", 2);
        assertTrue(qr.open());
        assertFalse(qr.eof());
        // Column indexes start at 1, as in JDBC, and columns can also be read by name.
        assertEquals(2, qr.getInt(1));
        assertEquals("Beltrano", qr.getString("nome"));
        assertEquals(320.0, qr.getDouble("valor"), 0);
        assertEquals(Timestamp.valueOf("2004-01-15 08:00:00").getTime(), qr.getDate(4).getTime());
        assertFalse(qr.isNull(4));
        // With id >= 2 two rows match, so the first next succeeds onto the third row, the second
        // returns false and eof turns true.
        assertTrue(qr.next());
        assertTrue(qr.isNull("cadastro"));
        assertNull(qr.getDate("cadastro"));
        assertFalse(qr.next());
        assertTrue(qr.eof());
        qr.close();
    }

    @Test
    public void commandIsParsedAndPopulatedOffline() {
        Query qr = new Query(con);
        // command takes raw SQL and parses it, so the column count is known before the query is
        // opened.
        qr.command("select id, nome, valor, cadastro from basic_data order by id");
        assertEquals(4, qr.getColumnCount());
        // populate copies every row into memory; the query then reports offline and can jump to
        // last and back to first.
        assertTrue(qr.populate());
        assertTrue(qr.isOffline());
        assertEquals(3, qr.rowCount());
        qr.last();
        // The upper-case name matches the label H2 reports for unquoted identifiers.
        assertEquals("Sicrano", qr.getString("NOME"));
        // The third row has null in valor (column 3) and cadastro (column 4).
        assertTrue(qr.isNull(4));
        assertTrue(qr.isNull(3));
        qr.first();
        assertEquals(1500.5, qr.getDouble(3), 0);
        assertEquals(Timestamp.valueOf("2002-06-23 10:30:00").getTime(), qr.getDate(4).getTime());
        Table tb = qr.getTable();
        assertEquals(3, tb.rowCount());
    }

    @Test
    public void cloneKeepsCommandParametersAndConnection() {
        Query qr = query("id = ?");
        qr.buildParams();
        qr.setParamInt(1, 3);
        // The clone keeps command, parameter values and connection, but its parameters are
        // separate: setting the copy's to 1 still leaves the original reading id 3.
        Query copia = (Query) qr.clone();
        assertNotNull(copia);
        assertEquals(qr.toString(), copia.toString());
        copia.setParamInt("Param1", 1);
        assertTrue(copia.open());
        assertEquals("Fulano", copia.getString(2));
        assertTrue(qr.open());
        assertEquals("Sicrano", qr.getString(2));

        // Cloning after populate yields a copy that is also offline and sits on the same row.
        assertTrue(qr.populate());
        Query offline = (Query) qr.clone();
        assertTrue(offline.isOffline());
        assertEquals("Sicrano", offline.getString("NOME"));
    }

    @Test
    public void openOnClosedConnectionOrBadCommandFails() throws Exception {
        // A Query with no command and one naming an unknown table both fail to open; after the
        // connection closes, open and execute return false instead of throwing.
        assertFalse(new Query(con).open());
        Query ruim = new Query(con);
        ruim.command("select x from naoexiste");
        assertFalse(ruim.open());
        con.close();
        assertFalse(query("id = 1").open());
        assertFalse(new Statement(con).delete("basic_data").execute());
    }

    @Test
    public void statementInsertsUpdatesAndDeletes() throws Exception {
        Statement st = new Statement(con);
        // Three '?' values are filled by position, so execute inserts one row with id 4.
        st.insert("basic_data").fields(new String[]{"id", "nome", "valor"}).values(new String[]{"?", "?", "?"});
        st.buildParams();
        st.setParamInt(1, 4);
        st.setParamString(2, "Novo");
        st.setParamDouble(3, 10.5);
        assertTrue(st.execute());
        assertEquals(1, st.getRowsAffected());

        // The same Statement is reused for an update; id >= 3 matches row 3 and the new row 4, so
        // two rows change.
        st.update("basic_data").set(new String[]{"valor = valor + 1", "nome = 'Mudado'"}).where(new String[]{"id >= 3"});
        assertTrue(st.execute());
        assertEquals(2, st.getRowsAffected());

        // The clone is turned into a delete with a named parameter and removes both rows the
        // update renamed.
        Statement copia = (Statement) st.clone();
        assertNotNull(copia);
        copia.delete("basic_data").where(new String[]{"nome = ?"});
        copia.buildParams();
        copia.setParamString("Param1", "Mudado");
        assertTrue(copia.execute());
        assertEquals(2, copia.getRowsAffected());

        // A failing raw command returns false and sets the affected count to -1; the raw delete
        // that follows removes the two rows still left.
        assertFalse(st.execute("delete from naoexiste"));
        assertEquals(-1, st.getRowsAffected());
        assertTrue(st.execute("delete from basic_data"));
        assertEquals(2, st.getRowsAffected());
    }

    @Test
    public void tablePopulatesFromResultSet() throws Exception {
        // Table.populate reads a plain JDBC ResultSet, with columns found by index or by
        // upper-case name.
        ResultSet rs = con.createStatement().executeQuery("select nome, cadastro from basic_data order by id");
        Table tb = new Table();
        assertTrue(tb.populate(rs));
        assertEquals(3, tb.rowCount());
        assertEquals("Fulano", tb.getString(1));
        assertEquals(Timestamp.valueOf("2002-06-23 10:30:00").getTime(), tb.getDate("CADASTRO").getTime());
        tb.last();
        assertTrue(tb.isNull(2));
    }

    @Test
    public void argumentsLoadFromQueryRow() {
        Query qr = query("id = 3");
        assertTrue(qr.open());
        Arguments args = new Arguments();
        // loadFromQuery stores each column of the current row under the prefix, a dot and the
        // upper-case column name; loading another row under the same prefix overwrites those keys,
        // so the size stays at four.
        args.loadFromQuery(qr, "bd");
        assertEquals(3, args.getInt("bd.ID"));
        assertEquals("Sicrano", args.getString("bd.NOME"));
        assertTrue(args.isNull("bd.CADASTRO"));

        qr = query("id = 1");
        qr.open();
        args.loadFromQuery(qr, "bd");
        assertEquals(4, args.size());
        assertEquals(Timestamp.valueOf("2002-06-23 10:30:00").getTime(), args.getDate("bd.CADASTRO").getTime());
        assertEquals(1500.5, args.getDouble("bd.VALOR"), 0);

        // A day/month/year string is read back as a date at midnight, and a numeric string as an
        // int.
        args.setDate("hoje", new java.util.Date(86400000L));
        assertEquals(86400000L, args.getDate("hoje").getTime());
        args.setString("texto", "23/06/2002");
        assertEquals(Timestamp.valueOf("2002-06-23 00:00:00").getTime(), args.getDate("texto").getTime());
        args.setString("n", "12");
        assertEquals(12, args.getInt("n"));
        // A value set with setString reads as not modified, while setInt flags it.
        assertTrue(args.isModified("n") == false);
        args.setInt("n", 13);
        assertTrue(args.isModified("n"));
        // A key that was never set reads as false.
        assertFalse(args.getBoolean("nada"));

        // Changing the clone leaves the original at 13.
        Arguments copia = (Arguments) args.clone();
        copia.setInt("n", 14);
        assertEquals(13, args.getInt("n"));
        // Without a prefix the bare upper-case column names become the keys, as getInt("ID")
        // shows.
        args.loadFromQuery(qr);
        qr = query("id = 2");
        qr.open();
        args.loadFromQuery(qr);
        assertEquals(2, args.getInt("ID"));
    }

    @Test
    public void exportsResultSetAndQueryToFiles() throws Exception {
        File txt = File.createTempFile("basic_data", ".txt");
        File xml = File.createTempFile("basic_data", ".xml");
        File qtxt = File.createTempFile("query", ".txt");
        // A fourth row holds XML special characters and a value large enough to print in
        // scientific notation.
        con.createStatement().execute("insert into basic_data values (4, 'João & <Cia>', 12345678.91, null, null)");
        txt.deleteOnExit(); xml.deleteOnExit(); qtxt.deleteOnExit();
        // The same scrollable result set is passed to both exports one after the other.
        ResultSet rs = con.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY)
            .executeQuery("select id, nome, valor from basic_data order by id");
        Exportador exp = new Exportador();
        exp.Export2Text(rs, txt.getPath());
        exp.Export2XML(rs, xml.getPath());
        String t = new String(Files.readAllBytes(txt.toPath()));
        // The text export quotes header names and string values, prints numbers as Java doubles
        // and writes 0.0 where valor is null.
        assertTrue(t, t.startsWith("\"ID\",\"NOME\",\"VALOR\""));
        assertTrue(t, t.contains("1,\"Fulano\",1500.5"));
        assertTrue(t, t.contains("3,\"Sicrano\",0.0"));
        String x = new String(Files.readAllBytes(xml.toPath()));
        assertTrue(x, x.contains("<NOME>Beltrano</NOME>"));
        assertTrue(x, x.contains("scale = "));
        assertTrue(t, t.contains("4,\"João & <Cia>\",1.234567891E7"));
        // Parsing the XML with DOM shows the special characters were escaped; only three VALOR
        // elements exist for four rows, so the row with a null valor gets none.
        org.w3c.dom.Document doc = javax.xml.parsers.DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(xml);
        assertEquals("João & <Cia>", doc.getElementsByTagName("NOME").item(3).getTextContent());
        assertEquals(3, doc.getElementsByTagName("VALOR").getLength());

        Query qr = query("id < 3");
        assertTrue(qr.open());
        // Exporting a Query writes an unquoted header separated by a comma and a space.
        exp.Export2Text(qr, qtxt.getPath());
        String q = new String(Files.readAllBytes(qtxt.toPath()));
        assertTrue(q, q.startsWith("ID, NOME, VALOR, CADASTRO"));
        assertTrue(q, q.contains("2,\"Beltrano\",320.0,"));
    }
}
