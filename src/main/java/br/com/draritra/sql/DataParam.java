/*
 * Holds one named command parameter as a DataTypes code plus a boxed value, and binds it to a
 * PreparedStatement. Each setter sets the code and the value together. The getters convert between
 * kinds, returning false, 0, the current time or "" instead of throwing when the value is null, of
 * another kind or unparsable. setParam picks the JDBC setter from the code, and binding errors and
 * unknown codes go to SysError instead of being thrown.
 */
package br.com.draritra.sql;

import java.sql.PreparedStatement;
import java.sql.Time;
import java.sql.Types;
import java.text.DateFormat;
import java.util.TimeZone;

public class DataParam
{
  /**
   * Milliseconds in one day: 24*60*60*1000 = 86,400,000.
   */
  private static long MSEC_DIA = 24*60*60*1000;
	
	
  public String name;
  public int type;
  public Object value;

  public DataParam(String name)
  {
    this.name=name;
    // A fresh parameter is untyped, so binding it sends SQL NULL.
    type=DataTypes.UNKNOWN;
    value=null;
  }

  public DataParam()
  {
    this(null);
  }

  public void setBoolean(boolean value)
  {
    type=DataTypes.BOOLEAN;
    this.value=new Boolean(value);
  }

  public void setInt(int value)
  {
    type=DataTypes.INTEGER;
    this.value=new Integer(value);
  }

  public void setDouble(double value)
  {
    type=DataTypes.DOUBLE;
    this.value=new Double(value);
  }


  public void setDate(java.util.Date value)
  {
    type=DataTypes.DATE;
    // Stores the caller's Date object itself, so later changes to that object show through.
    this.value=value;
  }


  public void setString(String value)
  {
    type=DataTypes.STRING;
    this.value=value;

  }

  public void setNull()
  {
    type=DataTypes.UNKNOWN;
    value=null;
  }

  public void setName(String name)
  {
    this.name=name;
  }

  /**
   * i is the JDBC parameter position, starting at 1.
   */
  public void setParam(PreparedStatement stmt, int i)
  {
    try
    {
      switch (type)
      {
        case DataTypes.BOOLEAN:
          stmt.setBoolean(i,getBoolean());
          break;

        case DataTypes.INTEGER:
          {
            int v=getInt();
            // Chooses the smallest JDBC integer setter that holds the value: 100 goes through
            // setByte, 1000 through setShort, and 70000 through setInt.
            if (v>=-128 && v<=127)
               stmt.setByte(i,(byte)v); //byte 8 bits +- (2^8)/2-1= +-127
            else if (v>=-32768 && v<=32767)
                 stmt.setShort(i,(short)v); //short 16 bits +- (2^16)/2-1= +-32767

            else
              stmt.setInt(i,v);
            break;
          }
        case DataTypes.DOUBLE:
          stmt.setDouble(i,getDouble());
          break;

        case DataTypes.DATE:
          {
            long time=getDate().getTime();            
            // Shifts the instant by the default time zone's offset so the checks below see local
            // wall-clock time; the unshifted instant is still what gets bound.
            long local=time+TimeZone.getDefault().getOffset(time);
            // Local midnight binds a java.sql.Date; otherwise a local time within the first day
            // from the epoch binds a Time, and anything else binds a Timestamp. With a zero
            // offset, 86,400,000 gives a Date, 3,600,000 a Time and 90,000,000 a Timestamp.
            if ((local % MSEC_DIA)==0)
               stmt.setDate(i,new java.sql.Date(time));
			else
			if (local/MSEC_DIA==0)
				stmt.setTime(i, new Time(time));
			else
			   stmt.setTimestamp(i,new java.sql.Timestamp(time));
            break;
          }

        case DataTypes.STRING:
          stmt.setString(i,getString());
          break;

        case DataTypes.UNKNOWN:
          // Untyped parameters, including those cleared by setNull, are bound as NULL.
          stmt.setNull(i,Types.NULL);
          break;

        default:
          SysError.add(new StringBuffer("DataParam.setParam.1: Tipo indefinido de parametro <").append(type).append(">").toString());
      }
    }
    catch(Exception e)
    {
       // Binding failures are logged, not rethrown, so the caller gets no exception.
       SysError.add(new StringBuffer("DataParam.setParam.2: ").append(e.getMessage()).toString());
    }
  }


  /**
   * INTEGER is true when nonzero; STRING is true only for "true" or "T" in any case; DOUBLE and
   * DATE give false.
   */
  public boolean getBoolean()
  {
    if (value==null)
      return false;

    switch(type)
    {
      case DataTypes.BOOLEAN:
        return ((Boolean)value).booleanValue();

      case DataTypes.INTEGER:
        if (((Integer)value).intValue()!=0)
          return true;
        else
          return false;

      case DataTypes.STRING:
        if (((String)value).equalsIgnoreCase("true") || ((String)value).equalsIgnoreCase("T"))
           return true;
        else
           return false;

      default:
        return false;
    }
  }


  /**
   * DOUBLE truncates toward zero, so 3.9 gives 3 and -3.9 gives -3; unparsable text, BOOLEAN and
   * DATE give 0.
   */
  public int getInt()
  {
    if (value==null)
      return 0;

    switch(type)
    {
      case DataTypes.INTEGER:
        return ((Integer)value).intValue();

      case DataTypes.DOUBLE:
        return ((Double)value).intValue();

      case DataTypes.STRING:
        try
        {
          return Integer.parseInt((String)value);
        }
        catch (Exception e)
        {
          return 0;
        }
      default:
        return 0;
    }

  }

  /**
   * BOOLEAN, DATE and unparsable text give 0.0.
   */
  public double getDouble()
  {
    if (value==null)
      return 0;

    switch(type)
    {
      case DataTypes.INTEGER:
        return ((Integer)value).intValue();

      case DataTypes.DOUBLE:
        return ((Double)value).doubleValue();

      case DataTypes.STRING:
        try
        {
          return Double.parseDouble((String)value);
        }
        catch (Exception e)
        {
          return 0;
        }
      default:
        return 0;
    }

  }


  /**
   * Text is parsed with DateFormat.getInstance(), the short default-locale date-time format; every
   * other kind, and any parse failure, yields the current time.
   */
  public java.util.Date getDate()
  {
    if (value==null || !(type==DataTypes.DATE || type==DataTypes.STRING))
      return new java.util.Date();

    switch(type)
    {
      case DataTypes.STRING:
         try
         {
            DateFormat df=DateFormat.getInstance();
            return df.parse((String)value);
         }
         catch(Exception e)
         {
           return new java.util.Date();
         }

      case DataTypes.DATE:
        return (java.util.Date)value;

      default:
        return new java.util.Date();
   }

  }


  /**
   * Non-null values go through String.valueOf, so a DATE shows its toString form and a BOOLEAN
   * shows "true" or "false".
   */
  public String getString()
  {
    if (value==null || type==DataTypes.UNKNOWN)
      return "";
    else
      return String.valueOf(value);
   }


  public String getName()
  {
    return name;
  }


  /**
   * Copies the value by kind into new objects, so the clone's Date can change without touching
   * this one; an unknown code is logged and leaves the clone's value null.
   */
  public Object clone()
  {
     try
     {
        DataParam obj=(DataParam)getClass().newInstance();

        obj.name=name;
        obj.type=type;

         if (value!=null)
         {
           switch (type)
           {
             case DataTypes.BOOLEAN:
               obj.value=new Boolean(((Boolean)value).booleanValue()); //boolean
               break;

             case DataTypes.INTEGER:
               obj.value=new Integer(((Integer)value).intValue());
               break;

             case DataTypes.DOUBLE:
               obj.value=new Double(((Double)value).doubleValue());
               break;

             case DataTypes.STRING:
               obj.value=new String((String)value);
               break;

             case DataTypes.DATE:
               obj.value=new java.util.Date(((java.util.Date)value).getTime());
               break;

             case DataTypes.UNKNOWN:
               obj.value=null;  // null
               break;

             default:
               SysError.add(new StringBuffer("DataParam.clone.1: Tipo indefinido de parametro <").append(type).append(">").toString());
           }
         }
         else
           obj.value=null;

         return obj;
     }
     catch (IllegalAccessException iae)
     {
       SysError.add("Command.clone.1: Nao tem acesso a duplicacao do objeto");
       return null;
     }
     catch (InstantiationException ie)
     {
       SysError.add("Command.clone.2: Erro na instanciacao");
       return null;
     }
  }

}
