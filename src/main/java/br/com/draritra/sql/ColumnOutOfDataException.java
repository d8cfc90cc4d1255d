/*
 * Subtype of ColumnOutException that passes its description up, so callers may catch either type.
 */
package br.com.draritra.sql;

public class ColumnOutOfDataException extends ColumnOutException
{
  public ColumnOutOfDataException(String desc)
  {
    super(desc);
  }
}
