package br.com.draritra.sql;

import java.util.ArrayList;

public class SQLInsert extends SQLCmd {

	private ArrayList fields = new ArrayList();
	private ArrayList values = new ArrayList();
	
	protected SQLInsert(String cmd) throws SQLBadFormatException {
		super(cmd);
		
	}
	
	public String toString() {
		return "";
	}
}
