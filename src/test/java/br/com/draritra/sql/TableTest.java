/*
 * Tests the in-memory Table. Columns are declared with a JDBC type and size, rows are added and
 * filled by typed setters using a 1-based index or a name, and a cursor moves with first, next,
 * prior and last. RowFilter objects, alone or joined by the And and Or adapters, limit the visible
 * rows and drive locate. The last test loads a driver configuration from XML into Config.
 */
package br.com.draritra.sql;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileWriter;
import java.sql.Types;

import org.junit.Test;

public class TableTest {

    /**
     * Ids are added out of order (3, 1, 2) so sort has work to do, and each date is id days after
     * the epoch.
     */
    private Table pessoas() {
        Table tb = new Table();
        tb.addColumn("id", Types.INTEGER, 11);
        tb.addColumn("nome", Types.VARCHAR, 40);
        tb.addColumn("salario", Types.DOUBLE, 12);
        tb.addColumn("ativo", Types.BIT, 1);
        tb.addColumn("nascimento", Types.DATE, 18);
        Object[][] rows = {{3, "Carla", 900.0, true}, {1, "Ana", 1500.5, false}, {2, "Bruno", 320.0, true}};
        for (Object[] r : rows) {
            tb.addRow();
            tb.setInt("id", (Integer) r[0]);
            tb.setString(2, (String) r[1]);
            tb.setDouble("salario", (Double) r[2]);
            tb.setBoolean(4, (Boolean) r[3]);
            tb.setDate("nascimento", new java.util.Date(86400000L * (Integer) r[0]));
        }
        return tb;
    }

    /**
     * Shared filters: ativo passes the rows with id 3 and 2, rico those with salary above 500, ids
     * 3 and 1.
     */
    private static RowFilter ativo = new RowFilter() {
        public boolean isValid(DataRow dt) { return dt.getBoolean("ativo"); }
    };
    private static RowFilter rico = new RowFilter() {
        public boolean isValid(DataRow dt) { return dt.getDouble("salario") > 500; }
    };

    @Test
    public void rowsAreReadTypedAndNavigated() {
        Table tb = pessoas();
        assertEquals(3, tb.rowCount());
        assertArrayEquals(new String[]{"id", "nome", "salario", "ativo", "nascimento"}, tb.getColumnNames());
        assertEquals(2, tb.indexOfColumn("NOME"));
        assertTrue(tb.first());
        assertEquals(3, tb.getInt(1));
        assertEquals("Carla", tb.getString("nome"));
        assertEquals(86400000L * 3, tb.getDate(5).getTime());
        assertTrue(tb.next());
        assertEquals(1500.5, tb.getDouble("salario"), 0);
        assertFalse(tb.getBoolean("ativo"));
        assertTrue(tb.last());
        assertEquals("Bruno", tb.getString(2));
        // next past the last row returns false and sets eof; prior then steps back to the row with
        // id 1.
        assertFalse(tb.next());
        assertTrue(tb.eof());
        assertTrue(tb.prior());
        assertEquals("Ana", tb.getString(2));
        tb.setNull("salario");
        assertTrue(tb.isNull(3));
        assertEquals(Types.VARCHAR, tb.getType("nome"));
    }

    @Test
    public void rowsCompareAndFlagChangesOnEveryKindOfCell() {
        Table tb = pessoas();
        Table outra = pessoas();
        tb.first();
        outra.last();
        // The first row's date (3 days) is later than the last row's (2 days); against a null cell
        // the compare returns -1.
        assertTrue(tb.compareTo(5, outra, 5) > 0);
        outra.setNull(5);
        assertEquals(-1, tb.compareTo(5, outra, 5));

        tb.addRow();
        tb.setInt(1, 9);
        // A cell never set in a new row reads as null.
        assertNull(tb.getObject(5));
        // A row added with values is not flagged as modified, while setting a cell or setting it
        // to null afterwards is.
        tb.addRow(new Object[]{7, null, 1.0, true, null});
        assertFalse(tb.isModified());
        tb.setString(2, "Dora");
        assertTrue(tb.isModified(2));
        tb.addRow(new Object[]{8, "Eva", 1.0, true, null});
        tb.setNull(2);
        assertTrue(tb.isModified(2));
    }

    @Test
    public void filtersLimitTheVisibleRows() {
        Table tb = pessoas();
        // ativo shows two rows; ativo and rico leaves only id 3; ativo or rico shows all three.
        tb.setFilter(ativo);
        int n = 0;
        for (tb.first(); !tb.eof(); tb.next()) n++;
        assertEquals(2, n);
        tb.setFilter(new RowFilterAndAdapter(ativo, rico));
        assertTrue(tb.first());
        assertEquals("Carla", tb.getString("nome"));
        assertFalse(tb.next());
        tb.setFilter(new RowFilterOrAdapter(ativo, rico));
        n = 0;
        for (tb.first(); !tb.eof(); tb.next()) n++;
        assertEquals(3, n);
    }

    @Test
    public void locateSortCloneAndRemove() {
        Table tb = pessoas();
        RowFilter bruno = new RowFilter() {
            public boolean isValid(DataRow dt) { return "Bruno".equals(dt.getString("nome")); }
        };
        // locate with BACKWARD searches from the end, so the first active row found is the last
        // one, id 2.
        assertTrue(tb.locate(bruno, true));
        assertEquals(2, tb.getInt("id"));
        assertTrue(tb.locate(ativo, true, Table.BACKWARD));
        assertEquals("Bruno", tb.getString("nome"));
        assertFalse(tb.locate(new RowFilter() {
            public boolean isValid(DataRow dt) { return false; }
        }, true));

        // With no arguments sort orders these rows by id ascending.
        tb.sort();
        tb.first();
        assertEquals(1, tb.getInt("id"));
        tb.last();
        assertEquals(3, tb.getInt("id"));

        // The clone holds its own row data: renaming in the copy leaves the original and flags
        // only the copy.
        Table copia = (Table) tb.clone();
        copia.first();
        copia.setString("nome", "Outra");
        tb.first();
        assertEquals("Ana", tb.getString("nome"));
        assertTrue(copia.isModified("nome"));

        // removeRow takes a 0-based position and returns false when out of range; after the sort
        // row 0 was id 1, so id 2 becomes first.
        assertTrue(tb.removeRow(0));
        assertFalse(tb.removeRow(5));
        assertEquals(2, tb.rowCount());
        tb.first();
        assertEquals("Bruno", tb.getString("nome"));
    }

    @Test
    public void configReadsDriversFromXml() throws Exception {
        File f = File.createTempFile("config", ".xml");
        f.deleteOnExit();
        FileWriter w = new FileWriter(f);
        // MainDriver names the local entry, whose address sits in a uri tag with an escaped
        // ampersand; the other entry's subsfrom and substo pair becomes one entry in its subs map.
        // Names are matched without case, an unknown name gives null, and a missing file makes
        // load return false.
        w.write("<Config><MainDriver>local</MainDriver><Drivers>"
            + "<outro><driver>x.Driver</driver><url>jdbc:x</url><subsfrom>now()</subsfrom><substo>sysdate</substo></outro>"
            + "<local><driver>org.h2.Driver</driver><uri>jdbc:h2:mem:c;a=1&amp;b=2</uri><user>sa</user><password>pw</password></local>"
            + "</Drivers></Config>");
        w.close();
        Config conf = new Config();
        assertTrue(conf.load(f.getPath()));
        assertEquals(2, conf.getDrivers().length);
        Config.DriverInfo main = conf.getMainDriver();
        assertEquals("org.h2.Driver", main.driver);
        assertEquals("jdbc:h2:mem:c;a=1&b=2", main.uri);
        assertTrue(main.subs.isEmpty());
        assertEquals("sysdate", conf.getDriver("outro").subs.get("now()"));
        assertEquals("pw", main.password);
        assertEquals("jdbc:x", conf.getDriver("OUTRO").uri);
        assertNull(conf.getDriver("nenhum"));
        assertFalse(new Config().load(new File(f.getParent(), "naoexiste.xml").getPath()));
    }
}
