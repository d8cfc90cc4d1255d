/*
 * Splits a SQL SELECT statement into its select list, tables, filters, group terms and order
 * terms, and can print them back as a readable dump or as Java source text that builds the same
 * query. process walks the string with a single cursor ps, which every jump and getNext method
 * advances. A state machine picks which reader handles the next term from the clause keyword last
 * seen. The results sit in five arrays that the getters expose, and ok tells whether the last
 * parse succeeded.
 */
package br.com.draritra.sql;

import br.com.draritra.util.Text;

import java.util.ArrayList;

public class StripSelect
{
/**
 * State ids for process: UNDEF until the leading select keyword is found, then one per clause; the
 * state only moves forward in this order.
 */
private final int UNDEF=-1;
private final int SELECT=0;
private final int FROM=1;
private final int WHERE=2;
private final int GROUPBY=3;
private final int ORDERBY=4;

private String cmd;
private String[] selFields;
private String[] frmFields;
private String[] whrFields;
private String[] grpFields;
private String[] ordFields;
private boolean ok;
/**
 * Cursor into cmd shared by all scanning methods; each reader leaves it just past what it
 * consumed, so the next reader starts there.
 */
private int ps;

public StripSelect(String aCmd)
  { process(aCmd);
  }

/**
 * Builds an already split query from ready arrays, stored as given, with ok set; cmd stays null,
 * so the scanning methods find nothing to read.
 */
public StripSelect(String[] fields, String[] from, String[] where, String[] groupby, String[] orderby)
  { ok=true;
    selFields=fields;
    frmFields=from;
    whrFields=where;
    grpFields=groupby;
    ordFields=orderby;
  }

public String[] getFields() { return selFields; }
public String[] getFrom() { return frmFields; }
public String[] getWhere() { return whrFields; }
public String[] getGroupBy() { return grpFields; }
public String[] getOrderBy() { return ordFields; }

public boolean isOk() { return ok; }

/**
 * Skips whitespace from ps and returns true only when a non-whitespace character remains; with a
 * null command or the cursor at the end it returns false and leaves ps alone.
 */
public boolean jumpOnlySpace()
  { if (cmd!=null && ps<cmd.length())
      { while (ps<cmd.length() && Character.isWhitespace(cmd.charAt(ps)))
          ps++;
        if (ps<cmd.length()) return true;
      }
    return false;
  }

/**
 * Like jumpOnlySpace but also swallows one comma and the whitespace after it, so list separators
 * never reach the readers; "a , b" leaves ps on b.
 */
public boolean jumpSpaces()
  { if (!jumpOnlySpace()) return false;
    if (ps<cmd.length() && cmd.charAt(ps)==',')
      { ps++;
        return jumpOnlySpace();
      }
    if (ps<cmd.length()) return true;
    return false;
  }

/**
 * Resets every result first, so a failed parse leaves null arrays and ok false; returns false on
 * empty input, when the text does not start with select, or when no select term was read.
 */
public boolean process(String aCmd)
  { int state;
    ok=false;
    ordFields=null;
    grpFields=null;
    whrFields=null;
    frmFields=null;
    selFields=null;
    if (aCmd==null || aCmd.length()==0) return false;
    cmd=aCmd;
    ps=0;
    ArrayList fds=new ArrayList();
    ArrayList frm=new ArrayList();
    ArrayList whr=new ArrayList();
    ArrayList grp=new ArrayList();
    ArrayList ord=new ArrayList();
    state=UNDEF;
    // Each pass reads one term or one clause keyword for the current state; keywords are tested
    // before the term reader so they switch state instead of being stored. For "select a, b from t
    // where x=1" this gives fields a and b, table t and filter "x = 1".
    while (jumpSpaces())
      { switch (state)
          { case UNDEF:
              if (isNextSelect()) state=SELECT;
              else return false;
             break;
            case SELECT:
              if (isNextFrom()) state=FROM;
              else { fds.add(getNextFieldWord()); }
              break;
            case FROM:
              if (isNextWhere()) state=WHERE;
              else if (isNextGroupBy()) state=GROUPBY;
              else if (isNextOrderBy()) state=ORDERBY;
              else { frm.add(getNextFromWord()); }
              break;
            case WHERE:
              if (isNextGroupBy()) state=GROUPBY;
              else if (isNextOrderBy()) state=ORDERBY;
              else { whr.add(getNextWhereWord()); }
              break;
            case GROUPBY:
              if (isNextOrderBy()) state=ORDERBY;
              else { grp.add(getNextGroupByWord()); }
              break;
            case ORDERBY:
              { ord.add(getNextOrderByWord()); }
              break;
            default:
              return false;
          }
      }
    // The other clauses may be empty and become zero-length arrays; only an empty select list is a
    // failure.
    if (fds.size()==0) return false;
    selFields=toStringArray(fds);
    frmFields=toStringArray(frm);
    whrFields=toStringArray(whr);
    grpFields=toStringArray(grp);
    ordFields=toStringArray(ord);
    ok=true;
    return true;
  }

/**
 * Debug dump with one line per clause, terms in brackets joined by comma, preceded by [ok] when
 * the parse succeeded; lines end with CR LF.
 */
public String toString()
  { StringBuffer bf=new StringBuffer();
    if (ok) bf.append("[ok]\r\n");
    bf.append("Select: [");
    if (selFields!=null && selFields.length>0)
      { bf.append(selFields[0]);
        for (int ct=1; ct<selFields.length; ct++)
          { bf.append(", ").append(selFields[ct]);
          }
      }
    bf.append("]\r\n");
    bf.append("From: [");
    if (frmFields!=null && frmFields.length>0)
      { bf.append(frmFields[0]);
        for (int ct=1; ct<frmFields.length; ct++)
          { bf.append(", ").append(frmFields[ct]);
          }
      }
    bf.append("]\r\n");
    bf.append("Where: [");
    if (whrFields!=null && whrFields.length>0)
      { bf.append(whrFields[0]);
        for (int ct=1; ct<whrFields.length; ct++)
          { bf.append(", ").append(whrFields[ct]);
          }
      }
    bf.append("]\r\n");
    bf.append("GroupBy: [");
    if (grpFields!=null && grpFields.length>0)
      { bf.append(grpFields[0]);
        for (int ct=1; ct<grpFields.length; ct++)
          { bf.append(", ").append(grpFields[ct]);
          }
      }
    bf.append("]\r\n");
    bf.append("OrderBy: [");
    if (ordFields!=null && ordFields.length>0)
      { bf.append(ordFields[0]);
        for (int ct=1; ct<ordFields.length; ct++)
          { bf.append(", ").append(ordFields[ct]);
          }
      }
    bf.append("]\r\n");
    return bf.toString();
  }

/**
 * Emits Java source text: first a commented builder chain, then array declarations and a Query
 * chain that uses them. Select and from are always written; where, groupby and orderby only when
 * non-empty. Each term passes through Text.encodeString and is wrapped in double quotes. Returns
 * an empty string when ok is false.
 */
public String toCommandString()
  { if (!ok) return "";
    String crlf=System.getProperty("line.separator");
    StringBuffer bf=new StringBuffer();
    bf.append("/**").append(crlf);
    bf.append(".select(new String[]{");
    if (selFields!=null && selFields.length>0)
      { int ups=0;
        bf.append("\"").append(Text.encodeString(selFields[0])).append("\"");
        for (int ct=1; ct<selFields.length; ct++)
          { bf.append(", ").append("\"").append(Text.encodeString(selFields[ct])).append("\"");
            // ups holds the buffer length at the last inserted break; once more than 76 characters
            // follow it a line separator is added. It starts at 0, so the first break counts
            // everything already in the buffer, earlier lines included.
            if ((bf.length()-ups)>76)
              { bf.append(crlf);
                ups=bf.length();
              }
          }
      }
    bf.append("})").append(crlf);
    bf.append(".from(new String[]{");
    // The from list is written on one line without the wrapping used for the other lists.
    if (frmFields!=null && frmFields.length>0)
      { bf.append("\"").append(Text.encodeString(frmFields[0])).append("\"");
        for (int ct=1; ct<frmFields.length; ct++)
          { bf.append(", ").append("\"").append(Text.encodeString(frmFields[ct])).append("\"");
          }
      }
    bf.append("})").append(crlf);
    if (whrFields!=null && whrFields.length>0)
      { int ups;
        bf.append(".where(new String[]{");
        bf.append("\"").append(Text.encodeString(whrFields[0])).append("\"");
        ups=0;
        for (int ct=1; ct<whrFields.length; ct++)
          { bf.append(", ").append("\"").append(Text.encodeString(whrFields[ct])).append("\"");
            if ((bf.length()-ups)>76)
              { bf.append(crlf);
                ups=bf.length();
              }
          }
        bf.append("})").append(crlf);
      }
    if (grpFields!=null && grpFields.length>0)
      { bf.append(".groupby(new String[]{");
        bf.append("\"").append(Text.encodeString(grpFields[0])).append("\"");
        int ups=0;
        for (int ct=1; ct<grpFields.length; ct++)
          { bf.append(", ").append("\"").append(Text.encodeString(grpFields[ct])).append("\"");
            if ((bf.length()-ups)>76)
              { bf.append(crlf);
                ups=bf.length();
              }
          }
        bf.append("})").append(crlf);
      }
    if (ordFields!=null && ordFields.length>0)
      { bf.append(".orderby(new String[]{");
        bf.append("\"").append(Text.encodeString(ordFields[0])).append("\"");
        int ups=0;
        for (int ct=1; ct<ordFields.length; ct++)
          { bf.append(", ").append("\"").append(Text.encodeString(ordFields[ct])).append("\"");
            if ((bf.length()-ups)>76)
              { bf.append(crlf);
                ups=bf.length();
              }
          }
        bf.append("})").append(crlf);
      }
    // The comment closes with CR LF, while other breaks use the platform line separator.
    bf.append("*/\r\n");
    bf.append("  String[] columns={");
    if (selFields!=null && selFields.length>0)
      { int ups=0;
        bf.append("\"").append(Text.encodeString(selFields[0])).append("\"");
        for (int ct=1; ct<selFields.length; ct++)
          { bf.append(", ").append("\"").append(Text.encodeString(selFields[ct])).append("\"");
            if ((bf.length()-ups)>76)
              { bf.append(crlf);
                ups=bf.length();
              }
          }
      }
    bf.append("};").append(crlf);
    bf.append("  String[] tables={");
    if (frmFields!=null && frmFields.length>0)
      { bf.append("\"").append(Text.encodeString(frmFields[0])).append("\"");
        for (int ct=1; ct<frmFields.length; ct++)
          { bf.append(", ").append("\"").append(Text.encodeString(frmFields[ct])).append("\"");
          }
      }
    bf.append("};").append(crlf);
    if (whrFields!=null && whrFields.length>0)
      { bf.append("  String[] filters={");
        int ups=0;
        bf.append("\"").append(Text.encodeString(whrFields[0])).append("\"");
        for (int ct=1; ct<whrFields.length; ct++)
          { bf.append(", ").append("\"").append(Text.encodeString(whrFields[ct])).append("\"");
            if ((bf.length()-ups)>76)
              { bf.append(crlf);
                ups=bf.length();
              }
          }
        bf.append("};").append(crlf);
      }
    if (grpFields!=null && grpFields.length>0)
      { bf.append("  String[] groups={");
        int ups=0;
        bf.append("\"").append(Text.encodeString(grpFields[0])).append("\"");
        for (int ct=1; ct<grpFields.length; ct++)
          { bf.append(", ").append("\"").append(Text.encodeString(grpFields[ct])).append("\"");
            if ((bf.length()-ups)>76)
              { bf.append(crlf);
                ups=bf.length();
              }
          }
        bf.append("};").append(crlf);
      }
    if (ordFields!=null && ordFields.length>0)
      { bf.append("  String[] orders={");
        bf.append("\"").append(Text.encodeString(ordFields[0])).append("\"");
        int ups=0;
        for (int ct=1; ct<ordFields.length; ct++)
          { bf.append(", ").append("\"").append(Text.encodeString(ordFields[ct])).append("\"");
            if ((bf.length()-ups)>76)
              { bf.append(crlf);
                ups=bf.length();
              }
          }
        bf.append("};").append(crlf);
      }
    bf.append("  Query qr = Connection.getConnection().createQuery()");
    bf.append(crlf).append("    .select(columns)");
    bf.append(crlf).append("    .from(tables)");
    if (whrFields!=null && whrFields.length>0)
      { bf.append(crlf).append("    .where(filters)");
      }
    if (grpFields!=null && grpFields.length>0)
      { bf.append(crlf).append("    .groupby(groups)");
      }
    if (ordFields!=null && ordFields.length>0)
      { bf.append(crlf).append("    .orderby(orders)");
      }
    bf.append(";\r\n");
    return bf.toString();
  }

/**
 * Case-insensitive match of aStr at ps that does not move ps. A word boundary is also required:
 * the match must end the command, end in a non-name character such as "=" or the space in "as ",
 * or be followed by one; so "from" matches in "from t" but not in "fromage".
 */
private boolean isNextWord(String aStr)
  { if (cmd==null || (cmd.length()-ps)<aStr.length())
      return false;
    return cmd.regionMatches(true,ps,aStr,0,aStr.length())
      && (ps+aStr.length()>=cmd.length() || !isNameDigit(aStr.charAt(aStr.length()-1)) || !isNameDigit(cmd.charAt(ps+aStr.length())));
  }

private boolean isNextSelect()
  { if (isNextWord("select"))
      { ps+=6;
        return true;
      }
    return false;
  }

private boolean isNextFrom()
  { if (isNextWord("from"))
      { ps+=4;
        return true;
      }
    return false;
  }

private boolean isNextWhere()
  { if (isNextWord("where"))
      { ps+=5;
        return true;
      }
    return false;
  }

/**
 * Matches group and by as two words with anything jumpSpaces skips between them; on failure ps is
 * restored so the caller can try other keywords at the same place.
 */
private boolean isNextGroupBy()
  { int ups=ps;
    if (isNextWord("group"))
      { ps+=5;
        if (jumpSpaces())
          { if (isNextWord("by"))
              { ps+=2;
                return true;
              }
          }
      }
    ps=ups;
    return false;
  }

private boolean isNextOrderBy()
  { int ups=ps;
    if (isNextWord("order"))
      { ps+=5;
        if (jumpSpaces())
          { if (isNextWord("by"))
              { ps+=2;
                return true;
              }
          }
      }
    ps=ups;
    return false;
  }

/**
 * Characters that may appear inside a name; the dot lets qualified names such as a.id read as one
 * word.
 */
private boolean isNameDigit(char cc)
  { if (Character.isLetterOrDigit(cc) || cc=='@' || cc=='$' || cc=='_' || cc=='.')
      return true;
    return false;
  }

/**
 * Reads from an opening ci at ps through its matching cf, counting nesting, so "(a(b))c" yields
 * "(a(b))". Without a match it takes the rest of the command.
 */
private String getNextEnclosed(char ci,char cf)
  { int ups,level;
    ups=ps;
    level=0;
    while (ps<cmd.length())
      { if (cmd.charAt(ps)==ci)
          { level++;
            ps++;
          }
        else if (cmd.charAt(ps)==cf)
          { ps++;
            level--;
            if (level<=0) break;        
          }
        else ps++;
      }
    return cmd.substring(ups,ps);
  }

/**
 * Reads one term after whitespace: a quoted string up to its closing quote, where a backslash
 * skips the next character, a bracketed group, or a run of name characters. The do loop always
 * takes the first character even when it is not a name character, so a "*" followed by a space is
 * a word by itself.
 */
private String getNextWord()
  { if (!jumpOnlySpace())
      return "";
    if (cmd.charAt(ps)=='"' || cmd.charAt(ps)=='\'')
      { int ups;
        char cc;
        ups=ps;
        cc=cmd.charAt(ps++);
        while (ps<cmd.length() && cmd.charAt(ps)!=cc)
          { if (cmd.charAt(ps)=='\\') ps++;
            ps++;
          }
        if (ps<cmd.length()) ps++;
        return cmd.substring(ups,ps);
      }
    if (cmd.charAt(ps)=='{')
      return getNextEnclosed('{','}');
    if (cmd.charAt(ps)=='(')
      return getNextEnclosed('(',')');
    if (cmd.charAt(ps)=='[')
      return getNextEnclosed('[',']');
    int ups=ps;
    do
      { ps++;
        if (ps>=cmd.length()) break;
        if (!isNameDigit(cmd.charAt(ps))) break;
      } while (true);
    // A name directly followed by a parenthesis is a call, so "count(*)" stays one term.
    if (ps<cmd.length() && cmd.charAt(ps)=='(')
      return cmd.substring(ups,ps)+getNextEnclosed('(',')');
    return cmd.substring(ups,ps);
  }

/**
 * Reads a select term plus its alias, written as "expr alias", "expr as alias" or "alias = expr";
 * every form comes out as "expr as alias". Example: "total = sum(x)" gives "sum(x) as total".
 */
private String getNextFieldWord()
  { StringBuffer bf=new StringBuffer(getNextWord());
    if (jumpOnlySpace())
      { if (isNextWord("from")) { }
        else if (isNextWord("="))
          { ps++;
            // ps has stepped over the equals sign; the expression read next is put in front of the
            // alias already in the buffer.
            if (jumpOnlySpace())
              bf.insert(0,(new StringBuffer(getNextWord())).append(" as ").toString());
          }
        else if (isNextWord("as "))
          { ps+=2;
            // as was matched together with its trailing space, but only the two letters were
            // skipped; jumpOnlySpace takes the space.
            if (jumpOnlySpace())
              bf.append(" as ").append(getNextWord());
          }
        else if (jumpOnlySpace() && !isNextWord(","))
          { bf.append(" as ").append(getNextWord());
          }
      }
    return bf.toString();
  }

/**
 * Reads one table with an optional alias, then any join chain after it: once a join keyword
 * appears, every following word is appended with a space until a comma or a where, group or order
 * keyword. Example: "a inner join b on x where" gives "a inner join b on x".
 */
private String getNextFromWord()
  { String[] delimitadores={",","where","group","order"};
    String[] joins={"left","right","inner","outer"};
    StringBuffer bf=new StringBuffer(getNextWord());
    if (jumpOnlySpace())
      { if (isNextWord(delimitadores)) { }
        else if (isNextWord("as "))
          { ps+=3;
            // Here as and its space are skipped together, three characters.
            if (jumpOnlySpace())
              bf.append(" as ").append(getNextWord());
          }
        else if (!isNextWord(delimitadores) && !isNextWord(joins))
          { bf.append(" as ").append(getNextWord());
          }
        // After the alias, a join keyword starts the join chain; any other word not a delimiter is
        // appended as a further alias.
        if (jumpOnlySpace() && !isNextWord(delimitadores))
          { if (isNextWord(joins))
              { do
                  { bf.append(" ").append(getNextWord());
                  } while (jumpOnlySpace() && !isNextWord(delimitadores));
              }
            else
              { bf.append(" as ").append(getNextWord());
              }
          }
      }
    return bf.toString();
  }

/**
 * True when any of ops matches at ps, tried in list order; ps is not moved.
 */
private boolean isNextWord(String[] ops)
  { for (int ct=0; ct<ops.length; ct++)
      if (isNextWord(ops[ct])) return true;
    return false;
  }

/**
 * Reads a comparison operator at ps. The cases fall through: "<>" is taken in the first case, "<="
 * falls into the second and is taken there, and any other "<", ">" or "=" ends in the last case as
 * one character. like and in are read as words; anything else returns an empty string without
 * moving.
 */
private String getNextOp()
  { if (cmd==null || ps>=cmd.length())
      return "";
    switch (cmd.charAt(ps))
      { case '<':
          if (cmd.charAt(ps+1)=='>')
            { ps+=2;
              return cmd.substring(ps-2,ps);
            }
        case '>':
          if (cmd.charAt(ps+1)=='=')
            { ps+=2;
              return cmd.substring(ps-2,ps);
            }
        case '=':
          ps++;
          return cmd.substring(ps-1,ps);
      }
    if (isNextWord(new String[] {"like","in"}))
      return getNextWord();
    return "";
  }

/**
 * Reads one filter term and, when an operator follows, its operand too, joined by single spaces:
 * "a>=10" gives "a >= 10". Connectives such as and are not operators, so they become terms of
 * their own.
 */
private String getNextWhereWord()
  { StringBuffer bf=new StringBuffer(getNextWord());
    if (jumpOnlySpace())
      { if (isNextWord(new String[] {">","<","=","in","like",">=","<=","<>"}))
          bf.append(" ").append(getNextOp()).append(" ").append(getNextWord());
      }
    return bf.toString();
  }

private String getNextGroupByWord()
  { return getNextWord();
  }

/**
 * An order term keeps a following desc or asc as part of the same entry.
 */
private String getNextOrderByWord()
  { StringBuffer bf=new StringBuffer(getNextWord());
    if (jumpOnlySpace())
      { if (isNextWord("desc") || isNextWord("asc"))
          bf.append(" ").append(getNextWord());
      }
    return bf.toString();
  }

/**
 * Copies the list into a String array; a null or empty list gives a zero-length array.
 */
private String[] toStringArray(ArrayList list)
  { if (list==null || list.size()==0)
      return new String[0];
    Object[] obj=list.toArray();
    String[] rst=new String[obj.length];
    System.arraycopy(obj,0,rst,0,obj.length);
    return rst;
  }

/**
 * Parses each argument as a query and prints it; "-c" switches later arguments to command output
 * and "-C" back to the dump.
 */
public static void main(String[] args)
  { boolean tocommand=false;
    for (int ct=0; ct<args.length; ct++)
      { if (args[ct].equals("-C")) tocommand=false;
        else if (args[ct].equals("-c")) tocommand=true;
        else if (tocommand) System.out.println(new StripSelect(args[ct]).toCommandString());
        else System.out.println(new StripSelect(args[ct]));
      }
  }
}
