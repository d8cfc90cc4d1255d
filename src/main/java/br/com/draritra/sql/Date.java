/*
 * Extends java.sql.Date with constructors from the current time, epoch milliseconds or another
 * date, and converts to and from text with DateFormat.getInstance().
 */
package br.com.draritra.sql;

import java.text.DateFormat;
import java.text.ParseException;

/**
 * <p>Description: Provê um DateFormat padrão</p>
 *
 */
public class Date extends java.sql.Date
{

  public Date() {
    super(System.currentTimeMillis());
  }


  public Date(long time) {
    super(time);
  }

  public Date(java.util.Date dt) {
    super(dt.getTime());
  }

   public Date(java.sql.Date dt)
   {
     super(dt.getTime());
   }


  public String toString()
  {
    try
    {
      DateFormat df=DateFormat.getInstance();
      return df.format(this);
    }
    catch (Exception e)
    {
      // A formatting failure gives an empty string instead of an exception.
      return "";
    }
  }

  public static Date parseDate(String dt) throws ParseException
  {
    // Unparsable text raises ParseException to the caller.
    return new Date(DateFormat.getInstance().parse(dt)) ;
  }


}
