package br.com.draritra.util;

/**
 * Interface para transformação de texto.
 *
 */
public interface TextAction {
	/** Método que devolve o texto formatado.
	 * 
	 * @param text Texto que será formatado.
	 * 
	 * @return O texto formatado.
	 */
	public String getText(String text);
}
