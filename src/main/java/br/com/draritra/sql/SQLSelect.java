/*
 * Parses a SELECT command into five string lists: selected fields, tables, where pieces, group-by
 * items and order-by items. It does this by giving the inherited tokenizer tkn a new set of
 * delimiters for each clause. Each clause starts where the previous one stopped, and the delimiter
 * that ended it decides which clause is read next, so clauses are accepted in the order fields,
 * from, where, group by, order by. Syntax errors surface as SQLBadFormatException, and toString
 * rebuilds the parsed parts as indented multi-line text.
 */
package br.com.draritra.sql;

import br.com.draritra.util.TokenDelimiter;
import br.com.draritra.util.Tokenizer;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Analisa um comando de Select
 */
public class SQLSelect extends SQLCmd {
    
    /** Lista de campos selecionados */
    ArrayList fields = new ArrayList();
    /** Lista de tabelas a serem utilizadas (join) */
    ArrayList from = new ArrayList();
    /** Lista de filtros a serem aplicados ao Where */
    ArrayList where = new ArrayList();
    /** Lista de grupos por */
    ArrayList groupby = new ArrayList();
    /** Lista de ordens de classificação */
    ArrayList orderby = new ArrayList();

    /**
     * Shared delimiters, also used by SQLUpdate, each matched by token kind and text; comma, and
     * and or are declared with the symbol kind, from and where with the identifier kind.
     */
    public static final TokenDelimiter cmdVirgula = new TokenDelimiter(Tokenizer.SYMBOL_TOKEN,",");
    public static final TokenDelimiter cmdFrom = new TokenDelimiter(Tokenizer.IDENT_TOKEN,"from");
    public static final TokenDelimiter cmdWhere = new TokenDelimiter(Tokenizer.IDENT_TOKEN,"where");
    public static final TokenDelimiter cmdAnd  = new TokenDelimiter(Tokenizer.SYMBOL_TOKEN,"and");
    public static final TokenDelimiter cmdOr   = new TokenDelimiter(Tokenizer.SYMBOL_TOKEN,"or");
    /**
     * Two-word keyword: "order" carries a nested delimiter for "by", so the clause is recognised
     * as the pair.
     */
    public static final TokenDelimiter cmdOrderBy = new TokenDelimiter(Tokenizer.IDENT_TOKEN, "order", new TokenDelimiter(Tokenizer.IDENT_TOKEN, "by"));
    public static final TokenDelimiter cmdGroupBy = new TokenDelimiter(Tokenizer.IDENT_TOKEN, "group", new TokenDelimiter(Tokenizer.IDENT_TOKEN, "by"));
    
    /** Cria um objeto SQLSelect
     * @param cmd Comando a ser examinado
     * @throws SQLBadFormatException gera uma exception quando ocorre um erro de sintaxe
     */
    protected SQLSelect(String cmd) throws SQLBadFormatException {
        super(cmd);
        // Parses the text into the lists; a syntax error propagates out of the constructor, so no
        // half-built object is returned.
        setCmd(cmd);
    }
    
    /** Retorna uma string com o comando processado
     * @return uma String
     */    
    public String toString() {
        StringBuffer bf = new StringBuffer();
        String crlf = System.getProperty("line.separator");
        
        // Field and table lists are joined with ", ", but where pieces with a single space,
        // because that list alternates conditions and the and/or words.
        bf.append("Select").append(crlf).append("  ");
        Iterator i = fields.iterator();
        while (i.hasNext()) {
            bf.append((String)i.next());
            if (i.hasNext())
                bf.append(", ");
        }
        bf.append(crlf).append("From").append(crlf).append("  ");
        i = from.iterator();

        while (i.hasNext()) {
            bf.append((String)i.next());
            if (i.hasNext())
                bf.append(", ");
        }
        // Optional clauses are written only when their list is non-empty; "select a, b from t
        // where x=1 and y=2" gives Select, "  a, b", From, "  t", Where, "  x=1 and y=2", one per
        // line.
        if (where.size()>0) {
            bf.append(crlf).append("Where").append(crlf).append("  ");
            i = where.iterator();
            while (i.hasNext()) {
                bf.append((String)i.next());
                if (i.hasNext())
                    bf.append(" ");
            }
        }
        if (groupby.size()>0) {
            bf.append(crlf).append("Group By").append(crlf).append("  ");
            i = groupby.iterator();
            while (i.hasNext()) {
                bf.append((String)i.next());
                if (i.hasNext())
                    bf.append(", ");
            }
        }

        if (orderby.size()>0) {
            bf.append(crlf).append("Order By").append(crlf).append("  ");
            i = orderby.iterator();
            while (i.hasNext()) {
                bf.append((String)i.next());
                if (i.hasNext())
                    bf.append(", ");
            }
        }
        
        return bf.toString();
    }

    /** Processa a string para pegar os parâmetros do Select
     * @param cmd string contendo o comando Select para ser examinado
     * @throws SQLBadFormatException é gerado se os campos não forem separados por ,
     * ou se não houver palavra chave from
     */    
    public void setCmd(String cmd) throws SQLBadFormatException {
        // The base class takes the new text first, then every list is emptied, so calling setCmd
        // again replaces the previous parse instead of adding to it.
        super.setCmd(cmd);
        fields.clear();
        from.clear();
        where.clear();
        groupby.clear();
        orderby.clear();
        String tabela;
        String filtro;
        String grupo;
        
        if (!tkn.isNextIdent("select")) throw new SQLBadFormatException("Esperava pelo comando 'Select'");
        
        // Fields end at a comma or at the from keyword.
        tkn.setDelimiters(new TokenDelimiter[]{cmdVirgula,cmdFrom});

        while (!tkn.isEndOfText()) {
            String campo = tkn.getNextDelimited();
            // An empty piece throws, e.g. "select , a from t" or "select from t".
            if ((campo==null) || (campo.length()==0)) 
                throw new SQLBadFormatException("Esperava por , ou por from");
            fields.add(campo.trim());
            if (tkn.isLastDelimiter(cmdFrom)) break;
        }
        
        // Running out of text without meeting from, e.g. "select a, b", is rejected here.
        if (!tkn.isLastDelimiter(cmdFrom)) throw new SQLBadFormatException("Esperava por from");
        // Tables may be followed by where, group by, order by or the end of the text.
        tkn.setDelimiters(new TokenDelimiter[]{cmdVirgula,cmdWhere,cmdGroupBy,cmdOrderBy});
    
        while (!tkn.isEndOfText()) {
            tabela = tkn.getNextDelimited();
            if ((tabela==null) || (tabela.length()==0)) 
                throw new SQLBadFormatException("Esperava por uma tabela");
            from.add(tabela.trim());
            // Any stop other than a comma ends the table list, leaving that delimiter as the last
            // one for the clause checks below.
            if (!tkn.isLastDelimiter(cmdVirgula)) break;
        }

        if (tkn.isLastDelimiter(cmdWhere)) {
            // Conditions are split at and/or; group by or order by ends the where clause.
            tkn.setDelimiters(new TokenDelimiter[]{cmdAnd,cmdOr,cmdGroupBy,cmdOrderBy});
            while (!tkn.isEndOfText()) {
                filtro = tkn.getNextDelimited();
                if ((filtro==null) || (filtro.length()==0))
                    throw new SQLBadFormatException("Esperava por uma tabela");
                where.add(filtro.trim());
                // Leaving before storing the delimiter keeps group/order out of the where list and
                // lets the next clause see it.
                if (tkn.isLastDelimiter(cmdGroupBy) || tkn.isLastDelimiter(cmdOrderBy)) break;
                // The connector word is stored between conditions, so "x=1 or y=2" gives ["x=1",
                // "or", "y=2"]; at end of text no delimiter is stored.
                if (tkn.getLastDelimiter()!=null)
                    where.add(tkn.getLastDelimiter().getText());
            }
        }
        
        // The end-of-text check comes first in the do-while, so "group by" at the very end yields
        // an empty group list without error; the loop stops once order by is the last delimiter.
        if (tkn.isLastDelimiter(cmdGroupBy)) {
            tkn.setDelimiters(new TokenDelimiter[]{cmdVirgula,cmdOrderBy});
            do {
                if (tkn.isEndOfText()) break;
                grupo = tkn.getNextDelimited();
                if ((grupo==null) || (grupo.length()==0)) 
                    throw new SQLBadFormatException("Esperava por um grupo");
                groupby.add(grupo.trim());
            } while (!tkn.isLastDelimiter(cmdOrderBy));
        }
        
        // Reached from the table list, the where clause or group by, whichever ended at order by.
        if (tkn.isLastDelimiter(cmdOrderBy)) {
            tkn.setDelimiters(new TokenDelimiter[]{cmdVirgula});

            // Order items are split at commas and run to the end of the text, so order by must be
            // the last clause.
            while (!tkn.isEndOfText()) {
                String ordem = tkn.getNextDelimited();
                if ((ordem==null) || (ordem.length()==0))
                    throw new SQLBadFormatException("Esperava por uma ordem");
                orderby.add(ordem.trim());
            }
        }
        
    }
}
