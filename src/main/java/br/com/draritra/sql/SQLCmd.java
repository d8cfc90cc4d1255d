/*
 * Base for SQL command parsers. getInstance picks a subclass from the leading keyword, and
 * subclasses parse in setCmd through the shared Tokenizer. The protected constructor only stores
 * the text, so each subclass must call setCmd itself to parse.
 */
package br.com.draritra.sql;

import br.com.draritra.util.Tokenizer;

import java.util.ArrayList;
import java.util.Iterator;

public class SQLCmd {
	
	protected String cmd;
	
	protected Tokenizer tkn = new Tokenizer();
	
	protected ArrayList parameters = new ArrayList();
	
	protected SQLCmd (String cmd) throws SQLBadFormatException {
		this.cmd = cmd;
	}
	
	/**
	 * Points the tokenizer at the new text and clears the parameter list; subclasses call this
	 * first, before their own parsing.
	 */
	public void setCmd(String cmd) throws SQLBadFormatException {
		this.cmd = cmd;
		tkn.setText(cmd);
		this.parameters.clear();
	}
	
	public String getCmd() {
		return cmd;
	}
	
	public String toString() {
		return cmd;
	}
	
	public static SQLCmd getInstance(String cmd) throws SQLBadFormatException {
		if (cmd == null || cmd.length() == 0) 
			throw new SQLBadFormatException("Esperava por comando");
		
		// The first six characters are compared case-insensitively after trimming: "  SELECT x"
		// gives an SQLSelect, and "Insert into t ..." gives an SQLInsert.
		cmd = cmd.trim();
		if (cmd.regionMatches(true, 0, "select" , 0, 6)) {
			return new SQLSelect(cmd);
		} 
		else if (cmd.regionMatches(true, 0, "insert" , 0, 6)) {
			return new SQLInsert(cmd);
		}
		else if (cmd.regionMatches(true, 0, "update" , 0, 6)) {
			return new SQLUpdate(cmd);
		}
		else {
			throw new SQLBadFormatException ("Nao existe parser para " + cmd);
		}
	}

	// junta os itens da lista com o separador
	protected void appendList(StringBuffer bf, ArrayList list, String sep) {
		Iterator i = list.iterator();
		while (i.hasNext()) {
			bf.append((String)i.next());
			if (i.hasNext())
				bf.append(sep);
		}
	}

	public String [] getParameters() {
		return (String [])parameters.toArray(new String[parameters.size()]);
	}
}
