/*
 * Collects error messages in one static list shared by the whole process, which can be printed,
 * joined as text or thrown as a single exception; clear empties it.
 */
package br.com.draritra.sql;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Vector;

public class SysError
{
private static Vector erros=new Vector();

private SysError()
  {
  }

public static void clear()
  { erros.clear();
  }

public static void add(String errorDesc)
  { erros.add(errorDesc);
  }

/**
 * Stores the full stack trace of e as one message; if capturing it fails, a short line naming both
 * exceptions is stored instead.
 */
public static void add(Exception e)
  { try
      { ByteArrayOutputStream out=new ByteArrayOutputStream();
        e.printStackTrace(new PrintStream(out));
        out.flush();
        add(out.toString());
      }
    catch (Exception e2)
      { add(new StringBuffer("Error.add : ").append(e2.toString()).append(" : ").append(e.toString()).toString());
      }
  }

public static void showErrors()
  { for (int ct=0; ct<erros.size(); ct++)
      System.err.println((String)erros.get(ct));
  }

/**
 * Joins stored messages with newlines, empty when none exist.
 */
public static String toText()
  { StringBuffer bf=new StringBuffer();
    if (erros.size()>0)
      { bf.append((String)erros.get(0));
        for (int ct=1; ct<erros.size(); ct++)
          bf.append("\n").append((String)erros.get(ct));
      }
    return bf.toString();
  }

public static void throwException() throws Exception
  { throw new Exception(toText());
  }
}
