package br.com.draritra.sql;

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
    
    /** Cria um objeto SQLUpdate
     * @param cmd Comando sql a ser examinado
     * @throws SQLBadFormatException gera uma exception se houver erro de sintaxe
     */
    protected SQLUpdate(String cmd) throws SQLBadFormatException {
        super(cmd);
        
    }
    
    /** Converte o objeto para string
     * @return string com o comando processado
     */    
    public String toString() {
        
        return "";
    }
    
    /** Analisa o comando de update
     * @param cmd string contendo o comando Update
     * @throws SQLBadFormatException se houver erro de sintaxe
     */    
    public void setCmd(String cmd) throws SQLBadFormatException {
        super.setCmd(cmd);
        fields.clear();
        where.clear();
        
    }
}
