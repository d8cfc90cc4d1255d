package br.com.draritra.sql;

/**
 * Adapter de RowFilter para enviar dois filtros concatenados por ( true || true) = true;
 * 
 */
public class RowFilterOrAdapter implements RowFilter {

	private RowFilter filter1;
	private RowFilter filter2;
	
	/**
	 * Construtor de acordo com os filtros que voce deseja concatenar.
	 * @param filter1
	 * @param filter2
	 */
	public RowFilterOrAdapter(RowFilter filter1, RowFilter filter2) {
		this.filter1 = filter1;
		this.filter2 = filter2;
	}
	
	/**
	 * Short-circuits, so filter2 is called only for rows that filter1 rejects. Neither filter may
	 * be null.
	 */
	public boolean isValid(DataRow dt) {
		if (  (filter1.isValid(dt)) || (filter2.isValid(dt)) ) {
			return true;
		} else {
			return false;
		}
	}


}
