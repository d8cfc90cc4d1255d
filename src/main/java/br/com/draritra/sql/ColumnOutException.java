/*
 * Checked base exception for column errors, carrying only a text description.
 */
package br.com.draritra.sql;

public class ColumnOutException extends Exception 
{
  public ColumnOutException(String desc)
  {
    super(desc);
  }
}
