/*
 * Checked exception that the SQL parsers in this package throw when command text is malformed.
 */
package br.com.draritra.sql;

public class SQLBadFormatException extends Exception  {
	
	SQLBadFormatException(String err) {
		super(err);
	}

}
