/*
 * Exports rows to a comma-separated text file and to an XML file. main opens a MySQL connection,
 * runs one query and passes the same ResultSet to the text export and then the XML export. Each
 * export rewinds the cursor with beforeFirst, so it requires a result set that allows
 * repositioning. A second text export reads a Query through first, eof and next. Every output
 * stream is closed in a finally block.
 */
package br.com.draritra.util;

import br.com.draritra.sql.Query;

import java.io.FileOutputStream;
import java.io.PrintStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.sql.Types;

public class Exportador {

  public static void main(String[] args) throws Exception {
    System.out.println("Iniciando a exportação");

    Exportador exp = new Exportador();

    System.out.println("Carregando o driver do banco de dados MySql");
    Class.forName("org.gjt.mm.mysql.Driver");

    System.out.println("Conectando ao banco");
    Connection con = DriverManager.getConnection(
        "jdbc:mysql://localhost/CCS", "root", ""
    );
    // Nested try/finally blocks close the result set, then the statement, then the connection,
    // even when an export throws.
    try {
      System.out.println("Criando Statement");
      Statement stmt = con.createStatement();
      try {
        System.out.println("Criando o cursor");
        ResultSet rs = stmt.executeQuery("Select * From basic_data ");
        try {
          exp.Export2Text(rs, "basic_data.txt");
          exp.Export2XML(rs, "basic_data.xml");
        } finally {
          System.out.println("Fechando cursor");
          rs.close(); rs = null;
        }
      } finally {
        System.out.println("Fechando statement");
        stmt.close(); stmt = null;
      }
    } finally {
      System.out.println("Fechando conexão");
      con.close(); con = null;
    }
    System.out.println("Exportação finalizada");
  }


  /**
   * Writes a header of quoted column names, then one line per row. For example, a VARCHAR of Ana
   * and a DOUBLE of 2.5 give "Ana",2.5.
   */
  public void Export2Text(ResultSet rs, String cFileName) throws Exception {
    PrintStream out = new PrintStream(new FileOutputStream(cFileName));
    try {
      ResultSetMetaData md = rs.getMetaData();
      int ncol = md.getColumnCount();
      for (int i=1;i<=md.getColumnCount();i++) {
        out.print("\"" + md.getColumnName(i) + "\"");
        if (i<md.getColumnCount()) {
          out.print(",");
        }
      }
      out.println("");
      rs.beforeFirst();
      while (rs.next()) {
        for (int ct=1;ct<=ncol;ct++) {
          switch (md.getColumnType(ct)) {
            case Types.CHAR:
            case Types.VARCHAR: {
              // SQL NULL text values are printed unquoted, as the word null, so they can be told
              // apart from the string "null".
              if (rs.getObject(ct) == null) {
                out.print(rs.getString(ct));  
              } else {
                out.print("\""+rs.getString(ct) +"\"");
              }
            } break;

            case Types.NUMERIC:
            case Types.DECIMAL:
            case Types.FLOAT:
            case Types.REAL:
            case Types.DOUBLE: {
              // Under JDBC, getDouble returns 0.0 for SQL NULL, so a numeric NULL is written as
              // 0.0.
              out.print(rs.getDouble(ct));
            } break;

            case Types.DATE:
            case Types.TIMESTAMP:
            default: {
              out.print(rs.getString(ct));
            } break;
          }
          if (ct<ncol) {
            out.print(",");
          }
        }
        out.println("");
      } 
    } finally {
      out.close();
      out = null;
    }
  }

  /**
   * Writes header names unquoted and separated by comma and space, while data fields are separated
   * by a comma only. Columns are indexed from 1, matching the header array read from 0.
   */
  public void Export2Text(Query qr, String cFileName) throws Exception {
    PrintStream saida = new PrintStream(new FileOutputStream(cFileName));
    try {
      String cn[] = qr.getColumnNames();
      for (int i=0;i<cn.length;i++) {
        saida.print(cn[i]);
        if (i<(cn.length-1)) {
          saida.print(", ");
        }
      }
      saida.println("");
      qr.first();
      while (!qr.eof()) {
        for (int i=1;i<=cn.length;i++) {
          // Only VARCHAR values are quoted here; CHAR falls to the default branch.
          switch (qr.getType(i)) {
            case Types.OTHER: {
              saida.print(qr.getString(i));
            } break;
  
            case Types.VARCHAR: {
              if (qr.getObject(i) == null) {
                saida.print(qr.getString(i));
              } else {
                saida.print("\""+qr.getString(i)+"\"");
              }
            } break;
  
            case Types.BIT: {
              saida.print(qr.getBoolean(i));
            } break;
  
            case Types.INTEGER: {
              saida.print(qr.getInt(i));
            } break;
  
            case Types.DATE: {
              saida.print(qr.getString(i));
            } break;
  
            case Types.DOUBLE: {
              saida.print(qr.getDouble(i));
            } break;
  
            default: {
              saida.print(qr.getString(i));
            }
          }
          if (i<cn.length) {
            saida.print(",");
          }
        }
        saida.println("");
        qr.next();
      }
    } finally {
      saida.close();
      saida = null;
    }
  }

   public void Export2XML(ResultSet rs, String cFileName) throws Exception {
    // The stream encoding matches the encoding stated in the XML declaration.
    PrintStream out = new PrintStream(new FileOutputStream(cFileName), false, "ISO-8859-1");
    try {
      out.println("<?xml version=\"1.0\" encoding =\"ISO-8859-1\" standalone=\"yes\"?>");
      out.println("<data>");
      ResultSetMetaData md = rs.getMetaData();
      int ncol = md.getColumnCount();
      String colunas[] = new String[ncol];
      // Element names come from column labels with spaces turned into underscores. The metadata
      // section uses column names instead.
      for (int cc=1;cc<=ncol;cc++)
        colunas[cc-1] = md.getColumnLabel(cc).replace(' ', '_');

      out.println("\t<metadata>");
      for (int i=1;i<=md.getColumnCount();i++) {
        out.print("\t\t<column");
        out.print(" name = \"" + md.getColumnName(i) + "\"");
        out.print(" type = \"" + md.getColumnTypeName(i) + "\"");
        // Numeric types report their scale, and all other types report their display size.
        switch (md.getColumnType(i)) {
          case Types.FLOAT:
          case Types.DOUBLE:
          case Types.NUMERIC:
          case Types.DECIMAL:
          case Types.REAL:
          					   out.print(" scale = \"" + md.getScale(i) + "\"") ;
									                                                  break;                                       
          default          : out.print(" size = \"" + md.getColumnDisplaySize(i) + "\"");
          															      break;
        }
        out.println("/>");
      }
      out.println("\t</metadata>");
      rs.beforeFirst();
      while (rs.next()) {
        out.println("\t<datarow>");
        for (int ct=1;ct<=ncol;ct++) {
            // A NULL column produces no element at all in that row.
            if (rs.getObject(ct) == null) continue;
            out.print("\t\t<"+colunas[ct-1]+">");
            // The ampersand is replaced first so that the entities added afterwards are not
            // escaped again. For example, a<b & c becomes a&lt;b &amp; c.
            out.print(rs.getString(ct).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"));
            out.println("</"+colunas[ct-1]+">");
        }
        out.println("\t</datarow>");
      }
      out.println("</data>");
    } finally {
      out.close();
      out = null;
    }
  }


}
