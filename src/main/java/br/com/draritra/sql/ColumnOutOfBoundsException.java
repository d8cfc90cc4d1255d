/*
 * Subtype of ColumnOutException that passes its description up, so callers may catch either type.
 */
package br.com.draritra.sql;

public class ColumnOutOfBoundsException extends ColumnOutException
{
  public ColumnOutOfBoundsException(String desc)
  {
    super(desc);
  }
}
