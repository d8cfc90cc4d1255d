package br.com.draritra.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Date;

/**
 *  Classe estática para manipulação de arquivos.<p>
 * 
 */
public class FTool
{
   /**
    * Adiciona um arquivo em um caminho, tomando o cuidado para não ter barras dobradas.
    * 
    * @param path o caminho sem arquivo com as barras corretas.
    * @param name o nome do arquivo a ser adicionado.
    * @return caminho e arquivo juntos.
    */
   public static String concatPath(String path, String name)
   {
      // Only one trailing File.separator is removed, and only the platform separator is checked
      // here; other slashes are converted by normalizePath at the end. Example on Unix: "/tmp/"
      // with "/x.txt" gives "/tmp/x.txt".
      if (path.endsWith(File.separator))
         path = path.substring( 0, path.length() - 1);

      // The leading separator is stripped before the trim, so a name such as " /x" keeps its
      // slash.
      if (name.startsWith(File.separator))
         name = name.substring(1);

      name = name.trim();

      // A blank name returns path as it stands, without trim or normalizePath.
      if (name.length() == 0)
         return path;

      return normalizePath( path.trim() + File.separator + name );
   }

   /**
    * Muda a extensão do arquivo passado sem vericar se o arquivo realmente existe.
    * 
    * @param fileName o nome do arquivo cuja extensão será alterada.
    * @param newExt a nova extensão.
    * @return o nome do arquivo com a nova extensão.
    */
   public static String changeExt(String fileName, String newExt)
   {
      if (newExt == null)
         newExt = "";

      // A dot is added only when newExt has visible text. A null or blank newExt removes the
      // extension instead. Example: ("dir/a.txt", "xml") gives "dir/a.xml".
      if (newExt.trim().length() > 0 && !newExt.startsWith("."))
         newExt = "." + newExt;

      int ps = fileName.lastIndexOf( "." );

      // A dot that comes before the last "/" or "\" belongs to a directory, so the new extension
      // is appended to the whole name. Example: ("my.dir/file", ".xml") gives "my.dir/file.xml".
      if (ps < 0 || ps < Math.max( fileName.lastIndexOf( "/" ), fileName.lastIndexOf( "\\" ) ))
         ps = fileName.length();

      return fileName.substring( 0, ps ) + newExt;
   }

   /**
    * Faz a concatenação de diversos arquivos em um caminho fixo.
    * 
    * @param path o caminho que une os arquivos.
    * @param names array com os arquivos a serem unidos.
    * @return o nome do path com todos os nomes do array.
    */
   public static String concatPath(String path, String[] names)
   {
      // normalizePath turns a base that Text.isEmpty accepts into "./", so bf never starts empty.
      StringBuffer bf = new StringBuffer(normalizePath( path ));

      for (int i = 0; i < names.length; i++)
      {
         if (bf.length() > 0 && bf.charAt( bf.length() - 1 ) == File.separatorChar)
            bf.setLength( bf.length() - 1 );

         // Each entry is normalized first, so an entry that Text.isEmpty accepts becomes "./", and
         // charAt(0) below always has a character to read.
         names[i] = normalizePath( names[i] );

         if (names[i].charAt(0) == File.separatorChar)
            names[i] = names[i].substring( 1 );

         names[i] = names[i].trim();

         if (names[i].length() == 0)
            continue;

         bf.append( File.separator ).append( names[i] );
      }

      // Example on Unix: ("/home", {".mds", "a.xml"}) gives "/home/.mds/a.xml".
      return normalizePath( bf.toString() );
   }

   /**
    * Cria um caminho de diretórios se não existirem.
    * 
    * @param path o caminho a que será criado.
    * @return true se obteve sucesso e false em caso de erro.
    */
   public static boolean createPath(String path)
   {
      try
      {
         File f = new File( path );

         // Any existing entry counts as success here, even a regular file.
         if (f.exists())
            return true;

         return f.mkdirs();
      }
      catch (Exception e)
      {
         return false;
      }
   }

   /**
    * Verifica se um determinado arquivo existe.
    * 
    * @param fileName o nome do arquivo a que será testado
    * @return true se o arquivo existe e false caso não exista.
    */
   public static boolean exists(String fileName)
   {
      try
      {
         return new File( fileName ).exists();
      }
      catch (Exception e)
      {
         return false;
      }
   }

   /**
    * Toca um arquivo como o comando touch dos UNIX.
    * 
    * Tocar significa alterar a data de modificação do arquivo, ou seja, ala se torna
    * o mais novo.
    * 
    * @param fileName o nome do arquivo.
    * @return true em caso de sucesso e false em caso de insucesso.
    */
   public static boolean touch(String fileName)
   {
      try
      {
         // File.setLastModified does not create the file, so a missing file gives false.
         return new File( fileName ).setLastModified( new Date().getTime() );
      }
      catch (Exception e)
      {
         return false;
      }
   }

   /**
    * Renomeia um arquivo
    * 
    * @param oldFileName nome do arquivo a ser renomeado.
    * @param newFileName novo nome do arquivo.
    * @return true em caso de sucesso e false em caso de insucesso.
    */
   public static boolean rename(String oldFileName, String newFileName)
   {
      try
      {
         return new File( oldFileName ).renameTo( new File( newFileName ) );
      }
      catch (Exception e)
      {
         return false;
      }
   }

   /**
    * Remove um arquivo.
    * 
    * @param fileName o nome do arquivo a ser removido.
    * @return true em caso de sucesso e false em caso de insucesso.
    */
   public static boolean delete(String fileName)
   {
      try
      {
         // A file that is already absent counts as removed, so this returns true.
         if (!exists( fileName ))
            return true;

         return new File( fileName ).delete();
      }
      catch (Exception e)
      {
         return false;
      }
   }

   /**
    * Move um arquivo de um lugar para outro.
    * 
    * @param source nome do arquivo origem.
    * @param dest nome do arquivo destino.
    * @return true se copiou e removeu com sucesso e false em caso contrário.
    */
   public static boolean moveFile(String source, String dest)
   {
      // The source is deleted only after a full copy. If the delete then fails, both files remain
      // and the result is false.
      if (!copyFile( source, dest ))
         return false;

      return delete( source );
   }

   /**
    * Muda o path a que será incluido no nome do arquivo.
    * 
    * Troca o path de um arquivo independente dele existir ou não.
    * 
    * @param fullPath o path original com nome do arquivo.
    * @param newPath o novo path sem o nome do arquivo.
    * 
    * @return path novo + nome do arquivo.
    */
   public static String changePath(String fullPath, String newPath)
   {
      // Only File.separatorChar is searched here, unlike splitPath, which accepts both slashes.
      // Example on Unix: ("/a/b.txt", "/c") gives "/c/b.txt".
      int ps = fullPath.lastIndexOf( File.separatorChar );
      
      if (ps >= 0)
         fullPath = fullPath.substring( ps + 1 );
      
      if (!newPath.endsWith( File.separator ))
         newPath += File.separator;
      
      return newPath + fullPath;
   }

   /**
    * Separa o caminho completo entre caminho + nome de arquivo
    * 
    * Separa o path de um arquivo
    * 
    * @param path o path do arquivo
    * 
    * @return vetor com dois elementos, posição 0 tem o path e a posição 1 o nome.
    */
   public static String[] splitPath(String path)
   {
      String[] elements = new String[2];

      // Both "/" and "\" count as separators, whatever the platform.
      int ps = Math.max( path.lastIndexOf( '/' ), path.lastIndexOf( '\\' ) );

      if (ps < 0)
      {
         elements[0] = "";
         elements[1] = path;
      }
      else
      {
         // The path part keeps its trailing separator. Example: "dir/a.txt" gives {"dir/",
         // "a.txt"}, and "dir/" gives {"dir/", ""}.
         elements[0] = path.substring( 0, ps + 1 );

         if (ps + 1 == path.length())
            elements[1] = "";
         else
            elements[1] = path.substring( ps + 1 );
      }

      return elements;
   }

   /**
    * Normaliza um path, substituindo as barras de caminho pelo separador do SO.
    * 
    * @param path o path a ser formatado.
    * @return o path com a barras corrigidas.
    */
   public static String normalizePath(String path)
   {
      if ( Text.isEmpty( path ) )
      {
         // An empty input maps to the current directory, so callers never build a path from
         // nothing.
         return "./";
      }

      return path.replace( '/', File.separatorChar ).replace( '\\', File.separatorChar );
   }

   /**
    * Transforma um nome de pacote para um caminho em disco.
    * 
    * @param pack o pacote a ser transformado em caminho.
    * @return o caminho equivalente ao passado, não importando superficialmente se ele exista ou não.
    */
   public static String packageToDir(String pack)
   {
      // Every dot becomes a separator, so only a bare package name should be passed. "a.b.C.java"
      // would lose its extension dot too.
      return pack.replace( '.', File.separatorChar );
   }

   /**
    * A file passes if its name matches any one of the filters. An empty filter array lets nothing
    * through.
    */
   private static boolean isValid(File file, String[] filters)
   {
      for (int i = 0; i < filters.length; i++)
         if (Text.isValidText( filters[i], file.getName() ))
            return true;

      return false;
   }

   private static void getSubDir(ArrayList fls, File base, String[] filters, boolean recursive)
      throws Exception
   {
      if (base.isDirectory())
      {
         // Entries named "." or ".." are never descended into.
         if ( base.getName().equals(".") || base.getName().equals("..") )
         {
            return;
         }

         // listFiles returns null on an I/O or permission error. The loop below treats that as an
         // empty directory.
         File[] files = base.listFiles();

         for (int i = 0; files != null && i < files.length; i++)
            if (!files[i].isDirectory() || recursive)
               getSubDir( fls, files[i], filters, recursive );
      }
      else if (isValid( base, filters ))
         fls.add( base.getCanonicalPath() );
   }

   /**
    * Lista de arquivos existentes abaixo de um diretório base.
    * 
    * @param base o objeto file que contem o caminho base.
    * @param filters o filtro de nomes.
    * @param recursive true para listar subdiretórios.
    * @return um array com os nomes dos arquivos que passaram pelo filtro.
    */
   public static String[] listSubDir(File base, String[] filters, boolean recursive)
   {
      try
      {
         ArrayList fls = new ArrayList();

         // The base is made canonical first, so every result is an absolute, resolved path.
         getSubDir( fls, base.getCanonicalFile(), filters, recursive );

         return (String[]) fls.toArray( new String[0] );
      }
      catch (Exception e)
      {
         // Any failure prints the message and gives null, while an empty listing gives an empty
         // array.
         System.err.println( e.getMessage() );
      }

      return null;
   }

   /**
    * Lista de arquivos existentes abaixo de um diretório base.
    * 
    * @param base o objeto file que contem o caminho base.
    * @param filters o filtro de nomes.
    * @return um array com os nomes dos arquivos que passaram pelo filtro.
    */
   public static String[] listSubDir(File base, String[] filters)
   {
      return listSubDir( base, filters, true );
   }

   /**
    * Lista de arquivos existentes abaixo de um diretório base.
    * 
    * @param base o caminho base.
    * @param filters o filtro de nomes.
    * @return um array com os nomes dos arquivos que passaram pelo filtro.
    */
   public static String[] listSubDir(String base, String[] filters)
   {
      return listSubDir( new File( base ), filters );
   }

   /**
    * Lista de arquivos existentes abaixo de um diretório base.
    * 
    * @param base o caminho base.
    * @param filters o filtro de nomes.
    * @param recursive true para listar subdiretórios.
    * @return um array com os nomes dos arquivos que passaram pelo filtro.
    */
   public static String[] listSubDir(String base, String[] filters, boolean recursive)
   {
      return listSubDir( new File( base ), filters, recursive );
   }

   /**
    * Lista de arquivos existentes abaixo de um diretório base.
    * 
    * @param base o caminho base.
    * @param filter o filtro de nomes, aceita coringas.
    * @return um array com os nomes dos arquivos que passaram pelo filtro.
    */
   public static String[] listSubDir(String base, String filter)
   {
      return listSubDir( base, new String[] {filter} );
   }

   /**
    * Lista de arquivos existentes abaixo de um diretório base.
    * 
    * @param base o caminho base.
    * @param filter o filtro de nomes, aceita coringas.
    * @param recursive true para listar subdiretórios.
    * @return um array com os nomes dos arquivos que passaram pelo filtro.
    */
   public static String[] listSubDir(String base, String filter, boolean recursive)
   {
      return listSubDir( base, new String[] {filter}, recursive );
   }

   /**
    * Lista de arquivos existentes abaixo de um diretório base.
    * 
    * @param filter o filtro de nomes, aceita coringas.
    * @return um array com os nomes dos arquivos que passaram pelo filtro.
    */
   public static String[] listSubDir(String filter)
   {
      int ps = filter.lastIndexOf( "/" );

      if (ps < 0)
         ps = filter.lastIndexOf( "\\" );

      ps++;

      String base = filter.substring( 0, ps );

      filter = filter.substring( ps );

      if (Text.isEmpty( base ))
         base = ".";

      return listSubDir( base, filter );
   }

   /**
    * Copia um arquivo.
    * 
    * @param source o nome do arquivo origem.
    * @param dest o nome do arquivo destino.
    * @return true em caso de sucesso e false em caso de insucesso.
    */
   public static boolean copyFile(String source, String dest)
   {
      try
      {
         FileInputStream in = new FileInputStream( source );

         try
         {
            // Opening the destination creates or truncates it.
            FileOutputStream out = new FileOutputStream( dest );

            try
            {
               // The result of copyStream is returned as it is. An exception from copying or from
               // either close turns into false.
               return Tool.copyStream( in, out );
            }
            finally
            {
               out.close();
            }
         }
         finally
         {
            in.close();
         }
      }
      catch (Exception e)
      {
         return false;
      }
   }

   /**
    * Copia um arquivo.
    * 
    * @param source o objeto URL de origem.
    * @param dest o nome do arquivo destino.
    * 
    * @return true em caso de sucesso e false em caso de insucesso.
    */
   public static boolean copyFile(URL source, String dest)
   {
      try
      {
         URLConnection connection = source.openConnection();

         // A null URL throws on openConnection, and the catch below turns that into false.
         InputStream in = connection.getInputStream();

         try
         {
            FileOutputStream out = new FileOutputStream( dest );

            try
            {
               return Tool.copyStream( in, out );
            } 
            finally
            {
               out.close();
            }
         }
         finally
         {
            in.close();
         }
      }
      catch (Exception e)
      {
         return false;
      }

   }

   /**
    * Retorna a última modificação de um arquivo.
    * 
    * @param fileName o arquivo a que se quer a data de último acesso.
    * @return o tempo em milisegundos da última modificação.
    */
   public static long fileAge(String fileName)
   {
      try
      {
         // File.lastModified gives 0 for a missing file or an I/O error, and a SecurityException
         // also gives 0, so 0 cannot tell these cases apart.
         return new File( fileName ).lastModified();
      }
      catch (SecurityException e)
      {
         return 0;
      }
   }

   /**
    * Teste da classe FTool.
    *
    * @throws Exception se houver qualquer erro de execução.
    */
   public static void main(String[] args)
      throws Exception
   {
      // getResource gives null when the resource is absent, and copyFile then returns false.
      if (copyFile( FTool.class.getResource("/com/mds/sys/mask/ejb-jar.xml"), "/tmp/ejb-jar.xml"))
         System.out.println("Copia com sucesso");
      else
         System.err.println("Erro na copia");
   }

   /**
    * Conforme o nome indica, este método coloca uma extensão se não houver uma.
    *
    * O nome do arquivo que será colocado a extensão pode conter um caminho.
    *
    * @param fileName o nome do arquivo que será colocado a extensão.
    * @param ext a extensão que será colocada nesse arquivo não tendo uma já.
    */
   public static String pext(String fileName, String ext)
   {
      if (fileName == null || fileName.trim().length() == 0)
         return fileName;

      int ps = fileName.lastIndexOf("/");

      if (ps < 0)
         ps = fileName.lastIndexOf("\\");

      if (ps < 0)
         ps = 0;

      // Only a dot after the last separator counts. With no separator, a dot at index 0
      // (".profile") is not an extension, so ext is appended. ext is concatenated as given, with
      // no dot added: ("a", ".txt") gives "a.txt".
      if ( fileName.indexOf(".", ps) > 0 )
         return fileName;

      // The name is trimmed only when the extension is appended. Otherwise it comes back
      // unchanged.
      return fileName.trim().concat( ext );
   }

   /**
    * Conforme o nome indica, este método troca a extensão.
    *
    * Se não houver extensão, ele simplesmente coloca a extensão.
    *
    * O nome do arquivo que será colocado a extensão pode conter um caminho.
    * O caminho será mantido sem alteração.
    *
    * @param fileName o nome do arquivo que será colocado a extensão.
    * @param ext a extensão que será colocada nesse arquivo não tendo uma já.
    */
   public static String cext(String fileName, String ext)
   {
      if (fileName == null || fileName.trim().length() == 0)
         return fileName;

      int ps = fileName.lastIndexOf("/");

      if (ps < 0)
         ps = fileName.lastIndexOf("\\");

      if (ps < 0)
         ps = 0;

      // The dot must lie strictly after the last separator. Otherwise ps becomes -1 and the
      // extension is simply appended.
      ps = fileName.lastIndexOf(".") > ps ? fileName.lastIndexOf(".") : -1;

      // Example: ("dir/a.txt", ".xml") gives "dir/a.xml". ext is used as given, with no dot added.
      if ( ps > 0 )
         return fileName.substring(0, ps).trim().concat( ext );

      return fileName.trim().concat( ext );
   }

}
