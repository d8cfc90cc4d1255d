/*
 * Holds the positional parameters of a SQL command as a DataParam array, where parameter n lives
 * at index n-1. The parameter count comes from the '?' marks found in toString(), so buildParams,
 * or setParamName on an empty set, must run before any setter can reach a slot. Setters by name
 * resolve to a position through indexOfParam and then share the range check of the setters by
 * position. An out-of-range position is written to SysError rather than thrown, and the value is
 * dropped.
 */
package br.com.draritra.sql;

import java.sql.Connection;

public class Command
{
  //*************************************************************************************
  // Implementação e variaveis para Parametros
  //*************************************************************************************
  protected Connection owner;
  /**
   * Null until buildParams or clearParams runs; getParamCount treats null as zero.
   */
  protected DataParam[] prmFields;

  protected Command(Connection owner)
  {
    this.owner=owner;
  }


  //*************************************************************************************
  // Implementacao para Parametros
  //*************************************************************************************


  public void setParamInt(int column, int value)
  {
    // A name not found gives -1 from indexOfParam, which fails this check, so the value is dropped
    // and an error is logged.
    if (column>=1 && column<=getParamCount())
      prmFields[column-1].setInt(value);
    else
      SysError.add("Command.setInt: Fora da faixa");
  }

  public void setParamInt(String name, int value)
  {
    setParamInt(indexOfParam(name), value);
  }


  public void setParamString(int column, String value)
  {
    if (column>=1 && column<=getParamCount())
      prmFields[column-1].setString(value);
    else
      SysError.add("Command.setString: Fora da faixa");
  }

  public void setParamString(String name, String value)
  {
    setParamString(indexOfParam(name), value);
  }



  public void setParamDouble(int column, double value)
  {
    if (column>=1 && column<=getParamCount())
      prmFields[column-1].setDouble(value);
    else
      SysError.add("Command.setDouble: Fora da faixa");
  }

  public void setParamDouble(String name, double value)
  {
    setParamDouble(indexOfParam(name), value);
  }


   public void setParamBoolean(int column, boolean value)
   {
     if (column>=1 && column<=getParamCount())
       prmFields[column-1].setBoolean(value);
     else
       SysError.add("Command.setBoolean: Fora da faixa");
   }

   public void setParamBoolean(String name, boolean value)
   {
     setParamBoolean(indexOfParam(name), value);
   }


  public void setParamDate(int column, java.util.Date value)
  {
    if (column>=1 && column<=getParamCount())
      prmFields[column-1].setDate(value);
    else
      SysError.add("Command.setDate: Fora da faixa");
  }

  public void setParamDate(String name, java.util.Date value)
  {
    setParamDate(indexOfParam(name), value);
  }


  public void setParamNull(int column)
  {
    if (column>=1 && column<=getParamCount())
      prmFields[column-1].setNull();
    else
      SysError.add("Command.setNull: Fora da faixa");
  }

  public void setParamNull(String name)
  {
    setParamNull(indexOfParam(name));
  }



  public void setParamName(int column, String name)
  {
    // Builds the slots from the '?' count the first time any parameter is named while none exist.
    if (getParamCount()==0) buildParams();
    if (column>=1 && column<=getParamCount())
      prmFields[column-1].setName(name);
    else
      SysError.add("Command.setParamName: Fora da faixa");
  }


  public boolean isParametred()
  {
    if (countParams()>0)
      return true;
    else
      return false;
  }


  public int getParamCount()
  {
    if (prmFields==null)
      return 0;
    else
      return prmFields.length;
  }


  public void clearParams()
  {
    prmFields=new DataParam[0];
  }


  /**
   * Counts every '?' character in toString() without regard to quoting; for "UPDATE t SET a=?
   * WHERE b=?" the result is 2.
   */
  public int countParams()
  {
    String cmd=toString();

    int nr=0,ps=0;

    while (ps<cmd.length() && ps>=0)
    {
        ps=cmd.indexOf('?',ps);
        // Stepping past the match keeps indexOf from finding the same '?' again; the loop ends
        // when indexOf returns -1 or the position reaches the end.
        if (ps>=0) {nr++; ps++;}
    }
    return nr;
  }



  /**
   * Replaces any existing slots, so earlier values and names are lost; each new slot starts
   * untyped and is named Param1, Param2 and so on.
   */
  public void buildParams(int nr)
  {
    prmFields=new DataParam[nr];
    for(int ct=0;ct<nr;ct++)
      prmFields[ct]=new DataParam(new StringBuffer("Param").append(ct+1).toString());
  }

  public void buildParams()
  {
    buildParams(countParams());
  }

  /**
   * Case-insensitive match returning the 1-based position or -1; prmFields is read without a null
   * check, so the slots must already be built.
   */
  public int indexOfParam(String name)
  {
    for(int i=0;i<prmFields.length;i++)
      if (prmFields[i].getName().equalsIgnoreCase(name))
          return i+1;
    return -1;
  }


  public String toStringWithParams()
  {
    StringBuffer bf=new StringBuffer(toString());
    if (isParametred())
    {
      // Loops up to the '?' count, so prmFields must hold at least that many slots.
      for(int i=0;i<countParams();i++)
      {
         String paramName=prmFields[i].getName();
         // Slots without a name are shown by position, for example "2=value".
         if (paramName==null || paramName.length()==0) paramName=String.valueOf(i+1);
         bf.append(System.getProperty("line.separator")).append(paramName).append("=").append((prmFields[i].getString()));
       }
    }
    return bf.toString();
  }

    public Object clone()
    {
        try
        {
           // The copy comes from the class's no-arg constructor; if that fails, the error goes to
           // SysError and null is returned.
           Command cmd= (Command)getClass().newInstance();
           cmd.owner = owner;

           if (prmFields!=null)
           {
             // Each DataParam is cloned, so the copy's values can change without touching this
             // command's, while owner is shared.
             cmd.prmFields =new DataParam[prmFields.length];
             for(int i=0;i<prmFields.length;i++)
               cmd.prmFields[i]=(DataParam)prmFields[i].clone();
           }
           return cmd;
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
