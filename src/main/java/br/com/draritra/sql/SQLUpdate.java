package br.com.draritra.sql;

import br.com.draritra.util.TokenDelimiter;
import br.com.draritra.util.Tokenizer;

import java.util.ArrayList;

/**
 * Analisa um comando de Update
 */
public class SQLUpdate extends SQLCmd {

    /** Tabela a ser atualizada */
    private String tableName;
    /** Lista de campos a serem atualizados */
    private ArrayList fields = new ArrayList();
    /** Lista de filtros a serem aplicados na pesquisa */
    private ArrayList where = new ArrayList();        

    public static final TokenDelimiter cmdSet = new TokenDelimiter(Tokenizer.IDENT_TOKEN,"set");
    
    /** Cria um objeto SQLUpdate
     * @param cmd Comando sql a ser examinado
     * @throws SQLBadFormatException gera uma exception se houver erro de sintaxe
     */
    protected SQLUpdate(String cmd) throws SQLBadFormatException {
        // The lists are set only after super(cmd) returns, so parsing happens here.
        super(cmd);
        setCmd(cmd);
    }
    
    /** Converte o objeto para string
     * @return string com o comando processado
     */    
    public String toString() {
        StringBuffer bf = new StringBuffer();
        String crlf = System.getProperty("line.separator");

        bf.append("Update").append(crlf).append("  ").append(tableName);
        bf.append(crlf).append("Set").append(crlf).append("  ");
        appendList(bf, fields, ", ");
        if (where.size()>0) {
            bf.append(crlf).append("Where").append(crlf).append("  ");
            // A space separator is enough because the and/or connectors are stored as separate
            // entries.
            appendList(bf, where, " ");
        }
        return bf.toString();
    }
    
    /** Analisa o comando de update
     * @param cmd string contendo o comando Update
     * @throws SQLBadFormatException se houver erro de sintaxe
     */    
    public void setCmd(String cmd) throws SQLBadFormatException {
        super.setCmd(cmd);
        fields.clear();
        where.clear();
        String campo;
        String filtro;

        if (!tkn.isNextIdent("update")) throw new SQLBadFormatException("Esperava pelo comando 'Update'");

        // The table name is all the text before set. A command without set fails here even when a
        // name was read.
        tkn.setDelimiters(new TokenDelimiter[]{cmdSet});
        tableName = tkn.getNextDelimited();
        if ((tableName==null) || (tableName.trim().length()==0))
            throw new SQLBadFormatException("Esperava por uma tabela");
        if (!tkn.isLastDelimiter(cmdSet)) throw new SQLBadFormatException("Esperava por set");
        tableName = tableName.trim();

        // Each assignment is kept whole, such as nome='x'. It ends at a comma or at where.
        tkn.setDelimiters(new TokenDelimiter[]{SQLSelect.cmdVirgula,SQLSelect.cmdWhere});
        while (!tkn.isEndOfText()) {
            campo = tkn.getNextDelimited();
            if ((campo==null) || (campo.trim().length()==0))
                throw new SQLBadFormatException("Esperava por um campo");
            fields.add(campo.trim());
            if (!tkn.isLastDelimiter(SQLSelect.cmdVirgula)) break;
        }
        if (fields.size()==0) throw new SQLBadFormatException("Esperava por um campo");

        if (tkn.isLastDelimiter(SQLSelect.cmdWhere)) {
            // With only and/or as delimiters, the filter reads to the end of the text, alternating
            // condition and connector.
            tkn.setDelimiters(new TokenDelimiter[]{SQLSelect.cmdAnd,SQLSelect.cmdOr});
            while (!tkn.isEndOfText()) {
                filtro = tkn.getNextDelimited();
                if ((filtro==null) || (filtro.trim().length()==0))
                    throw new SQLBadFormatException("Esperava por um filtro");
                where.add(filtro.trim());
                if (tkn.getLastDelimiter()!=null)
                    where.add(tkn.getLastDelimiter().getText());
            }
        }
    }
}
