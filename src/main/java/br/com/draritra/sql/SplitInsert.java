/*
 * Splits an "insert into table (fields) values (values)" command into a table name, a field list
 * and a value list, reading one token per name or value with Tokenizer. setCmd clears the parts
 * and parses again, the setters replace single parts, and toString writes them as a chain of
 * .insert, .fields and .values calls. Parse errors are printed to standard output, and setCmd
 * returns whether parsing succeeded.
 */
package br.com.draritra.sql;

import br.com.draritra.util.Tokenizer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

/**
 * Quebra um comando de insert em partes.
 */
public class SplitInsert
{
    private String cmd;
    private String tableName;
    private ArrayList fields = new ArrayList();
    private ArrayList values = new ArrayList();
    

    /**
     * The parse result is dropped here; after a bad command the getters return whatever was read
     * before the error.
     */
    public SplitInsert(String cmd) {
        setCmd(cmd);
    }
    
    public boolean setCmd(String cmd) {
        this.cmd = cmd;
        fields.clear();
        values.clear();
        tableName = "";
        // Returns true only when the value list closed with ")".
        return process();
    }
    
    public void setTableName(String tableName) {
        this.tableName = tableName;
    }
    
    /**
     * Arrays.asList wraps the array and addAll copies its elements, so later changes to the
     * caller's array do not reach the list.
     */
    public void setFields(String[] fields) {
        this.fields.clear();
        this.fields.addAll(Arrays.asList(fields));
    }
    
    public void setValues(String[] values) {
        this.values.clear();
        this.values.addAll(Arrays.asList(values));
    }
    
    public String getCmd() {
        return cmd;
    }
    
    public String getTableName() {
        return tableName;
    }
    
    /**
     * toArray builds a new array on each call, so callers cannot change the stored list through
     * it.
     */
    public String[] getFields() {
        return (String[])fields.toArray(new String[fields.size()]);
    }
    
    
    public String[] getValues() {
        return (String[])values.toArray(new String[values.size()]);
    }

    
    public String toString() {
        StringBuffer bf = new StringBuffer();
        String crlf = System.getProperty("line.separator");
        
        // For "insert into t (a, b) values (1, 2)" this gives ".insert(t)", a line break, then
        // ".fields(new String[]{a, b}).values(new String[]{1, 2})"; names and values are written
        // as read, without quotes.
        bf.append(".insert(").append(tableName).append(")").append(crlf);
        
        // With no column list the .fields call is left out.
        if (fields.size()>0) {
            bf.append(".fields(new String[]{");
            Iterator i = fields.iterator();
            while (i.hasNext()) {
                bf.append((String)i.next());
                if (i.hasNext())
                    bf.append(", ");
            }
            bf.append("})");
        }
        
        bf.append(".values(new String[]{");
        Iterator i = values.iterator();
        while (i.hasNext()) {
            bf.append((String)i.next());
            if (i.hasNext())
                bf.append(", ");
        }
        bf.append("})");
        
        return bf.toString();
    }
    
    private boolean process() {
        Tokenizer tkn = new Tokenizer(cmd);
        
        if (tkn.isNextIdent("insert")){
            if (tkn.isNextIdent("into")){
                // The table name is the single token after into.
                tableName = tkn.getNextToken();
                // The column list is optional; without it this check reads the next token, which
                // then has to be values.
                if (tkn.isNextSymbol("(")){
                    while (!tkn.isEndOfText()){
                        fields.add(tkn.getNextToken());
                        
                        if (tkn.isNextSymbol(")")) {
                            // Reads the token after ")" so that, as in the no-column case, values
                            // is the last token seen.
                            tkn.getNextToken();
                            break;
                        }
                        // isNextSymbol already consumed the token after the field; anything other
                        // than "," or ")" stops the parse.
                        if (!tkn.isLastSymbol(",")) {
                            System.out.println("Erro : era esperado , :"+tkn.getLastToken());
                            return false;
                        }
                    }
                }
                if (tkn.isLastIdent("values")){
                    if (tkn.isNextSymbol("(")){
                        while (!tkn.isEndOfText()){
                            // Each value must be a single token.
                            values.add(tkn.getNextToken());
                            if (tkn.isNextSymbol(")")) break;
                            if (!tkn.isLastSymbol(",")) {
                                System.out.println("Erro : era esperado , :"+tkn.getLastToken());
                                return false;
                            }
                        }
                        // Ending the text before ")" returns false.
                        if (tkn.isLastSymbol(")")) return true; else return false;
                    }
                } else {
                    System.out.println("Erro : era esperado 'values' :"+tkn.getLastToken());
                }
            } else {
                System.out.println("Erro : era esperado 'into' :"+tkn.getLastToken());
            }
        } else {
            System.out.println("Erro : era esperado 'insert' :"+tkn.getLastToken());
        }
        // Also reached, without a message, when "(" does not follow values.
        return false;
    }
    
    
    public static void main(String[] args) {
        if (args.length==0) {
            System.out.println("sintax: java com.hlt.sql.SplitInsert <comando>");
            return;
        }
        
        // Parses the first argument and prints the chained-call form.
        SplitInsert ins = new SplitInsert(args[0]);
        
        System.out.println(ins.toString());
     
    }
}
