package br.com.draritra.sql;

/**
 * Interface que deve ser implementado por classes que deseja filtrar um Query.
 *
 */
public interface RowFilter {
	
	/**
	 * Retorna se o registro é valido para ser visualizado
	 * @param dt um instância de DataRow para ser validado
	 * @return true se o registro é valido para ser visualizado.
	 */
	boolean isValid(DataRow dt);
}
