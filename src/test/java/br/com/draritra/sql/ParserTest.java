/*
 * Tests the SQL text parsers. StripSelect, StripInsert and SplitInsert split a command into clause
 * arrays and write Java builder calls for them, and SQLCmd.getInstance returns a typed command
 * whose toString prints each clause name with its text indented below. Tokenizer and
 * TokenizerParamRef read tokens, delimited parts and parameter references. Expected layouts are
 * joined with the platform line separator.
 */
package br.com.draritra.sql;

import static org.junit.Assert.*;

import br.com.draritra.util.TokenDelimiter;
import br.com.draritra.util.Tokenizer;

import java.util.Arrays;

import org.junit.Test;

public class ParserTest {

    private static final String NL = System.getProperty("line.separator");

    @Test
    public void stripSelectSplitsAndWritesBuilderCode() {
        // The quoted literal holds a double quote, which toCommandString must escape with a
        // backslash inside the generated Java string.
        StripSelect s = new StripSelect("select a.id, b.nome from t1 a where b.nome = 'x\"y' and a.id > 1 group by a.id order by b.nome");
        assertTrue(s.isOk());
        assertEquals(Arrays.asList("a.id", "b.nome"), Arrays.asList(s.getFields()));
        assertEquals(1, s.getFrom().length);
        assertEquals(Arrays.asList("a.id"), Arrays.asList(s.getGroupBy()));
        assertEquals(Arrays.asList("b.nome"), Arrays.asList(s.getOrderBy()));
        String code = s.toCommandString();
        assertTrue(code, code.contains("\"b.nome = 'x\\\"y'\""));
        assertTrue(code.contains(".orderby("));
        // An update is not a select, so isOk returns false.
        assertFalse(new StripSelect("update t set a = 1").isOk());
    }

    @Test
    public void stripSelectReadsFunctionsKeywordPrefixesLikeAndGroupBy() {
        // An alias written without "as" comes out with "as"; identifiers that merely begin with
        // keywords, fromage and orders, are not taken as clauses, and the like condition stays
        // whole.
        StripSelect s = new StripSelect("select count(a.id) total, a.fromage from t1 orders where nome like 'a%' group by a.fromage order by total");
        assertEquals(Arrays.asList("count(a.id) as total", "a.fromage"), Arrays.asList(s.getFields()));
        assertEquals(Arrays.asList("t1 as orders"), Arrays.asList(s.getFrom()));
        assertEquals(Arrays.asList("nome like 'a%'"), Arrays.asList(s.getWhere()));
        // A group by straight after the table, with no where, still ends the from list.
        s = new StripSelect("select a from t group by a");
        assertEquals(Arrays.asList("t"), Arrays.asList(s.getFrom()));
        assertEquals(Arrays.asList("a"), Arrays.asList(s.getGroupBy()));
    }

    @Test
    public void stripAndSplitInsertWriteBuilderCode() {
        String ins = new StripInsert("insert into t (a, b) values (1, 'x\"y')").toString();
        assertTrue(ins, ins.startsWith(".insert(t)"));
        assertTrue(ins, ins.contains(".fields(new String[]{\"a\", \"b\"})"));
        assertTrue(ins, ins.contains(".values(new String[]{\"1\", \"'x\\\"y'\"})"));
        // SplitInsert writes fields and values unquoted on one line after the table.
        assertEquals(".insert(t)" + NL + ".fields(new String[]{a, b}).values(new String[]{1, 'x'})",
                new SplitInsert("insert into t (a, b) values (1, 'x')").toString());
    }

    @Test
    public void selectParsesEveryPart() throws Exception {
        // And and or inside where are kept as written; upper-case keywords and leading spaces are
        // accepted.
        SQLCmd cmd = SQLCmd.getInstance("select a, b from t1, t2 where a = 1 and b = 2 or c = 3 group by a, b order by b desc");
        assertTrue(cmd instanceof SQLSelect);
        assertEquals("Select" + NL + "  a, b" + NL + "From" + NL + "  t1, t2" + NL + "Where" + NL + "  a = 1 and b = 2 or c = 3"
                + NL + "Group By" + NL + "  a, b" + NL + "Order By" + NL + "  b desc", cmd.toString());
        assertEquals("Select" + NL + "  x" + NL + "From" + NL + "  t", SQLCmd.getInstance("  SELECT x FROM t").toString());
    }

    @Test
    public void insertAndUpdateParse() throws Exception {
        assertEquals("Insert Into" + NL + "  t" + NL + "Fields" + NL + "  a, b" + NL + "Values" + NL + "  1, 'x'",
                SQLCmd.getInstance("insert into t (a, b) values (1, 'x')").toString());
        // A comma inside a quoted value and the parentheses of now() do not split the values list.
        assertEquals("Insert Into" + NL + "  t" + NL + "Values" + NL + "  now(), 'a, b'",
                SQLCmd.getInstance("insert into t values (now(), 'a, b')").toString());
        assertEquals("Update" + NL + "  t" + NL + "Set" + NL + "  a = 1, b = 'x'" + NL + "Where" + NL + "  id = 2 and c = 3",
                SQLCmd.getInstance("update t set a = 1, b = 'x' where id = 2 and c = 3").toString());
        assertEquals("Update" + NL + "  t" + NL + "Set" + NL + "  a = 1", SQLCmd.getInstance("update t set a = 1").toString());
    }

    @Test
    public void malformedOrUnknownCommandsAreRefused() {
        // Each entry breaks a rule: missing from table, no fields, no into, unclosed parenthesis,
        // empty field, no set or empty set, a delete, empty text and null; every one must raise
        // SQLBadFormatException with a message.
        String[] bad = {"select a b", "select from t", "insert t values (1)", "insert into t (a, b) values (1, 'x'",
            "insert into t (a,,b) values (1, 2)", "update t where a = 1", "update t set", "delete from t", "", null};
        for (String c : bad) {
            try {
                SQLCmd.getInstance(c);
                fail("aceitou " + c);
            } catch (SQLBadFormatException e) {
                assertNotNull(e.getMessage());
            }
        }
    }

    @Test
    public void tokenizerReadsDelimitedPartsToTheEnd() {
        // getNextDelimited returns text up to the next and; after the last part getLastDelimiter
        // is null and another call returns null.
        Tokenizer t = new Tokenizer("a = 1 and b = 'x y'");
        t.setDelimiters(new TokenDelimiter[]{SQLSelect.cmdAnd});
        assertEquals("a = 1", t.getNextDelimited().trim());
        assertTrue(t.isLastDelimiter(SQLSelect.cmdAnd));
        assertEquals("b = 'x y'", t.getNextDelimited());
        assertNull(t.getLastDelimiter());
        assertNull(t.getNextDelimited());

        // getUntil passes over a ')' closing a nested parenthesis and, when no ')' is left,
        // returns the rest of the text.
        t = new Tokenizer("f(a, b), c) resto");
        assertEquals("f(a, b), c", t.getUntil(")"));
        assertEquals("resto", t.getUntil(")"));

        // Sign and exponent stay in one float token; a doubled quote ends the string, so 'it'
        // comes back alone, while a backslash-escaped quote stays inside it.
        t = new Tokenizer("x >= -2.5e3 'it''s' {21/11/02}");
        assertEquals("x", t.getNextToken());
        assertEquals(">=", t.getNextToken());
        assertEquals(Tokenizer.SYMBOL_TOKEN, t.getType());
        assertEquals("-2.5e3", t.getNextToken());
        assertEquals(Tokenizer.FLOAT_TOKEN, t.getType());
        assertEquals("'it'", t.getNextToken());
        assertEquals(Tokenizer.STRING_TOKEN, t.getType());

        t = new Tokenizer("'it\\'s' x");
        assertEquals("'it\\'s'", t.getNextToken());
        assertEquals("x", t.getNextToken());
    }

    @Test
    public void paramRefListsFieldsOfEachReference() {
        // Each :name reference yields the field compared with it; one inside a quoted LIKE pattern
        // is skipped, and text without references gives an empty list.
        assertEquals("[itens.field1, cab.id]",
                new TokenizerParamRef("itens.field1=:fieldRef1 AND itens.field2 LIKE '%:fieldRef2%' OR (cab.id=:idRef)").toString());
        assertEquals("[]", new TokenizerParamRef("sem referencias").toString());
    }
}
