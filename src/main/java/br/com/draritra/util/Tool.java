package br.com.draritra.util;

import java.awt.Toolkit;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.CharArrayReader;
import java.io.File;
import java.io.FileFilter;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;

/**
 * Metodos uteis e de proposito geral.<br>
 */
public class Tool {

	private static ClassLoader classLoader = null;
	
	private static Object mutex = new Object();
	private static int id = 0;

    /**
     * The counter is static and shared by all instances; the lock keeps ids unique across threads.
     * The first id is 1, and after Integer.MAX_VALUE it wraps to negative values.
     */
    public int getNewId() {
		synchronized(mutex) {
			return ++id;
		}
	}

	/**
	 * Fixar o class loader para o modulo.
	 * Class loader a ser utilizado pelo modulo no carregamento de classes dinamicas. 
	 * @param loader Class loader a ser atrubuido ao modulo.
	 */
    public static void setClassLoader(ClassLoader loader) {
       classLoader = loader;
    }
	
	/**
	 * Obter informacao da atual linha de execucao.
	 * @return Nome do arquivo e linha de execucao.
	 */
	public static String getLineInfo() {
		return getLineInfo(1);
	}
	
	/**
	 * Obter informacao da atual linha de execucao.
	 * @param nivel Nivel 0 - porprio programa, 1 - programa que chamou,2 - programa interno, etc..
	 * @return Nome do arquivo e linha de execucao.
	 */
	public static String getLineInfo(int nivel)
	{
		ByteArrayOutputStream out = null;
		// Gerar uma exececao para conseguir o stack-trace na String
		String line = "";
		try
		{
			throw new Exception("");
		} catch (Exception e) {
			out = new ByteArrayOutputStream();
			e.printStackTrace(new PrintStream(out));
			try
			{
				out.flush();
			} catch (Exception e1) {
			}
			BufferedReader in = new BufferedReader(new CharArrayReader(out.toString().toCharArray()));
			try
			{
				while ((line = in.readLine()) != null && line.indexOf("getLineInfo(") < 0);
				// The scan stops at the first frame naming getLineInfo(, which is getLineInfo(int)
				// itself, then skips nivel more frames. So 0 gives the direct caller, and the
				// no-argument overload passes 1 to skip its own frame.
				while (nivel-- > 0)
				  in.readLine();
				line = in.readLine();
				if (line != null)
				{
					line = line.trim();
					// Lines of four characters or fewer are returned trimmed but unparsed.
					if (line.length() > 4)
					{
						// substring(3) drops the "at " left after trim. Example: "at
						// a.b.C.m(C.java:12)" gives file "C.java", line "12", class "a.b.C" and
						// method "m". A frame with no ":" in its parentheses, such as a native
						// method, throws here and the method returns "".
						line = line.substring(3).trim();
						int ps = line.lastIndexOf("(");
						String programa = line.substring(ps);
						programa = programa.substring(1,programa.length() -1);
						line = line.substring(0,ps);
						ps = programa.lastIndexOf(":");
						String linha = programa.substring(ps + 1);
						programa = programa.substring(0,ps);
						ps = line.lastIndexOf(".");
						String metodo = line.substring(ps + 1);
						line = line.substring(0,ps);
						line = (new StringBuffer("Arquivo .. : ")).append(programa).append("\nLinha .... : ").append(linha).append("\nClasse ... : ").
						 append(line).append("\nMetodo ... : ").append(metodo).toString();
					}
					return line;
				} else
				  return "";
			} catch (Exception e3) {
			}
		}
		return "";
	}
	
	/**
	 * Obter o arquivo da atual linha de execucao.
	 * @return Nome do arquivo de execucao.
	 */
	public static String getLineModule()
	{
		ByteArrayOutputStream out = null;
		// Gerar uma exececao para conseguir o stack-trace na String
		String line = "";
		try
		{
			throw new Exception("");
		} catch (Exception e) {
			out = new ByteArrayOutputStream();
			e.printStackTrace(new PrintStream(out));
			try
			{
				out.flush();
			} catch (Exception e1) {
			}
			BufferedReader in = new BufferedReader(new CharArrayReader(out.toString().toCharArray()));
			try
			{
				while ((line = in.readLine()) != null && line.indexOf("getLineModule(") < 0);
				// Takes the frame right after this method's, the direct caller, and returns only
				// its file name.
				line = in.readLine();
				// Prints the raw frame to standard output as a side effect.
				System.out.println(line);
				if (line != null)
				{
					line = line.trim();
					if (line.length() > 4)
					{
						line = line.substring(3).trim();
						int ps = line.lastIndexOf("(");
						String programa = line.substring(ps);
						programa = programa.substring(1,programa.length() -1);
						ps = programa.lastIndexOf(":");
						line = programa.substring(0,ps);
					}
					return line;
				} else
				  return "";
			} catch (Exception e3) {
			}
		}
		return "";
	}

	/**
	 * Obter informacao da linha de execucao.
	 * @return Linha de execucao.
	 */
	public static String getLineNumber()
	{
		ByteArrayOutputStream out = null;
		// Gerar uma exececao para conseguir o stack-trace na String
		String line = "";
		try
		{
			throw new Exception("");
		} catch (Exception e) {
			out = new ByteArrayOutputStream();
			e.printStackTrace(new PrintStream(out));
			try
			{
				out.flush();
			} catch (Exception e1) {
			}
			BufferedReader in = new BufferedReader(new CharArrayReader(out.toString().toCharArray()));
			try
			{
				while ((line = in.readLine()) != null && line.indexOf("getLineNumber(") < 0);
				// Returns only the caller's line number, as text, and also prints the raw frame.
				line = in.readLine();
				System.out.println(line);
				if (line != null)
				{
					line = line.trim();
					if (line.length() > 4)
					{
						line = line.substring(3).trim();
						int ps = line.lastIndexOf("(");
						String programa = line.substring(ps);
						programa = programa.substring(1,programa.length() -1);
						ps = programa.lastIndexOf(":");
						line = programa.substring(ps + 1);
					}
					return line;
				} else
				  return "";
			} catch (Exception e3) {
			}
		}
		return "";
	}

	/**
	 * Retornar vetor de nomes de arquivos que satifazem a expressao fileName apropriado a file.list(...);
	 * @param fileName Nome do arquivo a ser lido.
	 * @return Array de nomes de arquivos encontrados.
	 */
	public static String[] getFileNames(String fileName)
	{
	  // Without * or ? the name is returned as is, without checking that it exists.
	  try {
		// Nao ha necessidade de realizar o filtro
		if (fileName.indexOf('*') < 0 && fileName.indexOf('?') < 0)
			return new String[] { fileName };
		String path = ".",
				mask = fileName;
		// The mask applies only to the last path part; '/' wins over '\' when both occur, and with
		// no separator the current directory is listed. File.list gives null when path is not a
		// directory, and any exception also gives null.
		int ps = fileName.lastIndexOf("/");
		if (ps < 0)
		  ps = fileName.lastIndexOf("\\");
		if (ps >= 0)
		{
			mask = fileName.substring(ps + 1);
			path = fileName.substring(0,ps);
		}
		return (new File(path)).list(new FileMaskFilter(mask));
	  } catch (Exception e) {
	  	e.printStackTrace();
		return null;
	  }
	}

	/**
	 * Retornar vetor de arquivos que satifazem a expressao fileName apropriado a file.listFiles(...);
	 * @param fileName Nome do arquivo a ser lido.
	 * @return Array de arquivos encontrados.
	 */
	public static File[] getFiles(String fileName)
	{
	  try {
		// Nao ha necessidade de realizar o filtro
		if (fileName.indexOf('*') < 0 && fileName.indexOf('?') < 0)
			return new File[] {new File(fileName)};
		String path = ".",
				mask = fileName;
		int ps = fileName.lastIndexOf("/");
		if (ps < 0)
		  ps = fileName.lastIndexOf("\\");
		if (ps >= 0)
		{
			mask = fileName.substring(ps + 1);
			path = fileName.substring(0,ps);
		}
		// The cast selects the listFiles(FileFilter) overload.
		return (new File(path)).listFiles((FileFilter) new FileMaskFilter(mask));
	  } catch (Exception e) {
	  	e.printStackTrace();
		return null;
	  }
	}
	
	
	/**
	 * Retornar o class loader do modulo.
	 * @return Class loader do modulo atual.
	 */
	public static ClassLoader getClassLoader() {
		return classLoader;
	}

	/**
	 * Recuperar a instancia de uma classe que nao tenha parametros no construtor.<br>
	 * @param source Objeto cujo class loader sera usado se nao houver class loader do modulo.
	 * @param classname Nome da classe que tenha um construtor vazio.
	 * @return Objeto instancia da classe.
	 * @throws Exception Se houve algum erro  no carregameno da classe.
	 */
	public static Object getNewInstance(Object source, String classname) throws Exception {
		Class cls = null;
		// Loader order is the module loader, then the loader of source, then the loader of Tool.
		// initialize is false, so static initialization waits until newInstance. The class needs
		// an accessible no-argument constructor.
		if (classLoader != null)
		   cls = Class.forName(classname,false, classLoader); 
		else if (source != null)
		   cls = Class.forName(classname,false, source.getClass().getClassLoader());
		else
		   cls = Class.forName(classname);
		return cls.newInstance();
	}

	/**
	 * Recuperar a instancia de uma classe que nao tenha parametros no construtor.<br>
	 * @param classname Nome da classe que tenha um construtor vazio.
	 * @return Objeto instancia da classe.
	 * @throws Exception Se houve algum erro  no carregameno da classe.
	 */
	public static Object getNewInstance(String classname) throws Exception {
		return getNewInstance(null, classname);
	}

	/**
	 * Faz o processamento dormir um tempo.
	 * @param tempoms Tempo em ms a ser suspenso.
	 * @return true - Se conseguiu suspenso, false caso contrario. 
	 */
	public static boolean sleep(long tempoms) {
		// On interrupt this returns false and the thread's interrupt flag stays cleared.
		try {
		  Thread.sleep(tempoms);
		} catch (InterruptedException e) {
		  return false;
		}
		return true;
	}
	
	static long umem = 0;

	/**
	 * Mostrar o quanto de memoria disponivel ha agora.
	 * Mostra tambem a diferenca desde a ultima chamada.
	 * @param prg Caracter que identifica a chamada.
	 */
	public static void showMemory(char prg) {
		// gc only requests a collection, so the free memory and difference are approximate.
		Runtime.getRuntime().gc();
		sleep(0);
		long mem = Runtime.getRuntime().freeMemory();
		// umem 0 marks the first call, whose difference prints as 0; umem is shared by all callers
		// without locking.
		if ( umem == 0)
		  umem = mem;
		System.out.print((new StringBuffer(String.valueOf(prg))).append(") Memoria = ").
		  append(mem).toString());
		if (umem != 0)
	    	System.out.println((new StringBuffer(", dif = ").append(umem -mem)
		  		.toString()));	  
		umem = mem;
    }

	/**
	 * Verificar se o arquivo fisico existe.
	 * @param fileName Nome do arquivo a ser pesquissado.
	 * @return true - Se o arquivo existe.
	 */
	public static boolean existFile(String fileName) {
	  // Any exception, such as a null name, is reported as false.
	  try {
		return new File(fileName).exists();
	  } catch (Exception e) {
	  	return false;
	  }
	}
	
	/**
	 * Copiar buffer para outro.
	 * @param in InputStream de fonte.
	 * @param out OutputStream de destino.
	 * @return true - Se nao houve nenhum problema.
	 */
	public static boolean copyStream(InputStream in, OutputStream out) {
	  try {
		byte[] buffer = new byte[8192];
		int tm;
		// Copies until read signals end of stream; neither stream is flushed or closed here.
		// Returns false on the first exception, possibly after part was written.
		while ((tm = in.read(buffer,0,buffer.length)) > 0)
		  out.write(buffer,0,tm);
	  } catch (Exception e) {
	  	return false;
	  }
	  return true;
	}

	/**
	 * Simula o barulho do terminal.
	 */
	public static void beep()
	{
		Toolkit.getDefaultToolkit().beep();
	}
}
