package br.com.draritra.util;

/**
 * Interface de validacao.
 */
public interface Validate {
	/**
	 * Verifica se o objeto eh valido.
	 * @param value Objeto a ser verificado.
	 */
	public boolean isValid(Object value);
}
