/*
 * Parses INSERT INTO table [(fields)] VALUES (values) into a table name and two lists of trimmed
 * text items, and toString renders them back in a multi-line layout. Syntax errors throw
 * SQLBadFormatException from setCmd, which the constructor calls.
 */
package br.com.draritra.sql;

import br.com.draritra.util.TokenDelimiter;
import br.com.draritra.util.Tokenizer;

import java.util.ArrayList;

public class SQLInsert extends SQLCmd {

	/**
	 * The table name ends at either an opening parenthesis or the keyword values.
	 */
	public static final TokenDelimiter cmdAbre = new TokenDelimiter(Tokenizer.SYMBOL_TOKEN,"(");
	public static final TokenDelimiter cmdValues = new TokenDelimiter(Tokenizer.IDENT_TOKEN,"values");

	private String tableName;
	private ArrayList fields = new ArrayList();
	private ArrayList values = new ArrayList();
	
	protected SQLInsert(String cmd) throws SQLBadFormatException {
		super(cmd);
		setCmd(cmd);
	}
	
	/**
	 * Example with the platform line separator: "Insert Into\n  t\nFields\n  a, b\nValues\n  1,
	 * 2"; the Fields part is left out when no field list was given.
	 */
	public String toString() {
		StringBuffer bf = new StringBuffer();
		String crlf = System.getProperty("line.separator");

		bf.append("Insert Into").append(crlf).append("  ").append(tableName);
		if (fields.size()>0) {
			bf.append(crlf).append("Fields").append(crlf).append("  ");
			appendList(bf, fields, ", ");
		}
		bf.append(crlf).append("Values").append(crlf).append("  ");
		appendList(bf, values, ", ");
		return bf.toString();
	}

	/** Analisa o comando de insert
	 * @param cmd string contendo o comando Insert
	 * @throws SQLBadFormatException se houver erro de sintaxe
	 */
	public void setCmd(String cmd) throws SQLBadFormatException {
		super.setCmd(cmd);
		// Cleared so that re-parsing with setCmd does not append to the previous lists.
		fields.clear();
		values.clear();

		if (!tkn.isNextIdent("insert")) throw new SQLBadFormatException("Esperava pelo comando 'Insert'");
		if (!tkn.isNextIdent("into")) throw new SQLBadFormatException("Esperava por into");

		tkn.setDelimiters(new TokenDelimiter[]{cmdAbre,cmdValues});
		// For "insert into t (a, b) values (1, 2)", this yields "t", with "(" as the last
		// delimiter seen.
		tableName = tkn.getNextDelimited();
		if ((tableName==null) || (tableName.trim().length()==0))
			throw new SQLBadFormatException("Esperava por uma tabela");
		tableName = tableName.trim();

		// A parenthesis means a field list comes first and must be followed by values; reaching
		// values directly means there is no field list.
		if (tkn.isLastDelimiter(cmdAbre)) {
			addList(fields, "um campo");
			if (!tkn.isNextIdent("values")) throw new SQLBadFormatException("Esperava por values");
		}
		else if (!tkn.isLastDelimiter(cmdValues)) throw new SQLBadFormatException("Esperava por ( ou por values");

		if (!tkn.isNextSymbol("(")) throw new SQLBadFormatException("Esperava por (");
		addList(values, "um valor");
	}

	// separa por , a lista ate o ) que fecha o parenteses aberto
	private void addList(ArrayList list, String item) throws SQLBadFormatException {
		// Reads up to the closing parenthesis, then splits on commas; an empty item such as in
		// "(a,,b)" throws, and "1, 'x'" becomes ["1", "'x'"].
		String text = tkn.getUntil(")");
		if (!tkn.isLastSymbol(")")) throw new SQLBadFormatException("Esperava por )");
		Tokenizer lst = new Tokenizer(text);
		while (!lst.isEndOfText()) {
			String valor = lst.getUntil(",").trim();
			if (valor.length()==0) throw new SQLBadFormatException("Esperava por " + item);
			list.add(valor);
		}
	}
}
