/*
 * Builds insert, update and delete SQL text from a table name and string arrays given through
 * chained calls, and runs it on the Connection held in owner. insert, update and delete pick the
 * mode and clear the earlier parts; fields (or set), values and where fill them in, and toString
 * assembles the text for the current mode. execute sends that text and stores the row count. It
 * uses a PreparedStatement with bound DataParam values when isParametred is true, and reports
 * failure as false after passing the exception to SysError.
 */
package br.com.draritra.sql;

import java.sql.Connection;
import java.sql.PreparedStatement;

public class Statement extends Command {
    /**
     * -1 until an execute call succeeds; each execute resets it first.
     */
    private int lastRowAffect;
    /**
     * One of the mode constants below; chooses the toString branch.
     */
    private int mode;
    private String tableName;
    /**
     * For update these are whole assignments such as "nome='Beltrano'", written as given.
     */
    private String[] namFields;
    private String[] vlrFields;
    private String[] whrFields;
    
    static final int UNKNOWN = 0;
    static final int INSERT  = 1;
    static final int UPDATE  = 2;
    static final int DELETE  = 3;
    
    {
        // Instance initializer, run by both constructors before their bodies.
        lastRowAffect = -1;
        mode = UNKNOWN;
    }
    
    public Statement(Connection owner){
        super(owner);
    }
    
    public Statement(){
        // Without a connection the object can still build text, as main does.
        this(null);
    }

    /**
     * Alias of fields that reads naturally after update.
     */
    public Statement set(String[] fds){
        return fields(fds);
    }
    
    public int getRowsAffected(){
        return lastRowAffect;
    }
    
    /**
     * Runs the given text instead of the built one.
     */
    public boolean execute(String cmd){
        lastRowAffect = -1;
    
        try {
            // A closed connection returns false without recording an error.
            if (owner.isClosed())
                return false;
            java.sql.Statement stmt = owner.createStatement();
            try {
                // The finally block closes the JDBC statement even when executeUpdate throws; the
                // exception then goes to SysError.
                lastRowAffect = stmt.executeUpdate(cmd);
            } finally {
                stmt.close();
            }
            return true;
        } catch (Exception e){
            SysError.add(e);
        }
        
        return false;
    }
        
    public boolean execute(){
        lastRowAffect = -1;
        PreparedStatement stp;
        
        try {
            if (owner.isClosed())
                return false;
            
            // Parameterised text is prepared so the DataParam values can be bound.
            if (isParametred()) {
                stp = owner.prepareStatement(this.toString());
                try {
                    // JDBC parameter positions start at 1, hence ct+1; a null entry leaves that
                    // position unbound.
                    for (int ct = 0; ct < getParamCount(); ct++) {
                        DataParam p = prmFields[ct];
                        if (p != null)
                            p.setParam(stp, ct+1);
                    }
                    lastRowAffect = stp.executeUpdate();
                } finally {
                    stp.close();
                }
                return true;
            } else {
                java.sql.Statement stm = owner.createStatement();
                try {
                    lastRowAffect = stm.executeUpdate(this.toString());
                } finally {
                    stm.close();
                }
                return true;
            }
            
        } catch (Exception e){
            SysError.add(e);
            return false;
        }
    }
    
    /**
     * Clearing all parts keeps fields, values or filters from a previous command out of the new
     * one; update and delete do the same.
     */
    public Statement insert(String table){
        mode = INSERT;
        tableName = table;
        namFields = null;
        vlrFields = null;
        whrFields = null;
        
        return this;
    }
    
    public Statement update(String table){
        mode = UPDATE;
        tableName = table;
        namFields = null;
        vlrFields = null;
        whrFields = null;
        
        return this;
    }
    
    public Statement delete(String table){
        mode = DELETE;
        tableName = table;
        namFields = null;
        vlrFields = null;
        whrFields = null;
        
        return this;
    }
    
    /**
     * Stores the caller's array itself, so later changes to it show up in toString.
     */
    public Statement fields(String[] fds){
        namFields = fds;
        return this;
    }
    
    public Statement where(String[] whr){
        whrFields = whr;
        return this;
    }
    
    public Statement values(String[] vls){
        vlrFields = vls;
        return this;
    }
    
    /**
     * For main's insert this gives "insert into teste(", "  codigo, nome)", "values (", "  1,
     * Fulano", ")" on separate lines; values are pasted unquoted, so string literals need their
     * quotes in the array.
     */
    public String toString(){
        StringBuffer bf = new StringBuffer();
        String crlf = System.getProperty("line.separator");
        
        switch (mode) {
            case INSERT:
                bf.append("insert into ").append(tableName);
                if (namFields!=null && namFields.length>0) {
                    bf.append("(").append(crlf);
                    bf.append("  ").append(namFields[0]);
                    for (int i=1; i < namFields.length; i++)
                        bf.append(", ").append(namFields[i]);
                    bf.append(")").append(crlf);
                }
                bf.append("values (").append(crlf);
                if (vlrFields!=null && vlrFields.length>0) {
                    bf.append("  ").append(vlrFields[0]);
                    for (int i=1; i < vlrFields.length; i++)
                        bf.append(", ").append(vlrFields[i]);
                }
                bf.append(crlf).append(")");
                return bf.toString();
            // Assignments go one per line after a leading comma; main's update gives "update teste
            // set", "  nome='Beltrano'", "where", "  codigo = 1".
            case UPDATE:
                bf.append("update ").append(tableName).append(" set");
                if (namFields!=null && namFields.length>0) {
                    bf.append(crlf);
                    bf.append("  ").append(namFields[0]);
                    for (int i=1; i < namFields.length; i++)
                        bf.append(crlf).append(",  ").append(namFields[i]);
                    bf.append(crlf);
                }
                // Where pieces are joined by single spaces, so a connector such as and must be its
                // own element or part of a piece.
                if (whrFields!=null && whrFields.length>0) {
                    bf.append("where").append(crlf);
                    bf.append("  ").append(whrFields[0]);
                    for (int i=1; i < whrFields.length; i++)
                        bf.append(" ").append(whrFields[i]);
                }
                bf.append(crlf);
                return bf.toString();
            // Without where pieces the text is just "delete from " plus the table.
            case DELETE:
                bf.append("delete from ").append(tableName);
                if (whrFields!=null && whrFields.length>0) {
                    bf.append(crlf);
                    bf.append("where").append(crlf);
                    bf.append("  ").append(whrFields[0]);
                    for (int i=1; i < whrFields.length; i++)
                        bf.append(" ").append(whrFields[i]);
                }
                bf.append(crlf);
                return bf.toString();
            // Before insert, update or delete is called the mode is UNKNOWN and the text is
            // "Unknown".
            default:
                return "Unknown";
        }
    }
    
    public static void main(String[] args) {
        // Only toString is used, so a null connection is enough here.
        Statement stmt = new Statement(null);
        stmt
            .insert("teste")
            .fields(new String[]{"codigo", "nome"})
            .values(new String[]{"1","Fulano"});
        System.out.println("\n\n// Exemplo de insert");
        System.out.println(stmt);
        System.out.println("Sintax : ");
        System.out.println("stmt");
        System.out.println("    .insert(\"teste\")");
        System.out.println("    .fields(new String[]{\"codigo\",\"nome\"})");
        System.out.println("    .values(new String[]{\"1\",\"Fulano\"});");
        System.out.println("if (stmt.execute()) ...");
        
        stmt = new Statement(null);
        stmt
            .update("teste")
            .set(new String[]{"nome='Beltrano'"})
            .where(new String[]{"codigo = 1"});
        System.out.println("\n\n// Exemplo de update");
        System.out.println(stmt);
        System.out.println("Sintax : ");
        System.out.println("stmt");
        System.out.println("    .update(\"teste\")");
        System.out.println("    .set(new String[]{\"nome='Beltrano'\"})");
        System.out.println("    .where(new String[]{\"codigo = 1\"});");
        System.out.println("if (stmt.execute()) ...");
        
    }
    
}
