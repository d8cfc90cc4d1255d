/*
 * Checked exception thrown when a column name maps to no column index.
 */
package br.com.draritra.sql;

public class UnknownColumnNameException extends Exception {
  public UnknownColumnNameException(String description) {
    super(description);
  }
}
