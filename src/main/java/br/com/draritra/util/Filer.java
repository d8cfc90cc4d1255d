package br.com.draritra.util;

import java.io.File;
import java.util.ArrayList;

/**
 *  Localizador de arquivos.<p>
 *
 *  Esta classe procura arquivos dentro do classpath, do MDS_HOME e class do spawn.
 *
 */
public class Filer
{
   /**
    * Procura um arquivo a partir de caminhos ou spawn.
    *
    * @param name o nome do arquivo a ser procurado.
    * @return nomes completos dos arquivos localizados ou null.
    */
   public static String[] find(String name)
   {
      return find( null, name );
   }

   /**
    * Procura o primeiro arquivo com o nome passado.
    * @param name o nome a ser tratado.
    * @return nome completo do arquivo encontrado.
    */
   public static String findFirst(String name)
   {
      return findFirst( null, name );
   }

   /**
    * Procura o primeiro arquivo com o nome passado.
    * @param mainPath o path principal de onde será iniciada a procura.
    * @param name o nome a ser tratado.
    * @return nome completo do arquivo encontrado.
    */
   public static String findFirst(String mainPath, String name)
   {
      return findFirst(mainPath, null, name);
   }

   /**
    * Procura o primeiro arquivo com o nome passado.
    * @param sender quem fez o spawn do arquivo.
    * @param name o nome a ser tratado.
    * @return nome completo do arquivo encontrado.
    */
   public static String findFirst(Object sender, String name)
   {
      return findFirst(null, sender, name);
   }

   /**
    * Procura o primeiro arquivo com o nome passado.
    * @param mainPath o path principal de onde será iniciada a procura.
    * @param sender quem fez o spawn do arquivo.
    * @param name o nome a ser tratado.
    * @return nome completo do arquivo encontrado.
    */
   public static String findFirst(String mainPath, Object sender, String name)
   {
      String[] list = find(mainPath, sender, name);

      if (list == null || list.length == 0)
         return null;

      return list[0];
   }

   /**
    * Procura um arquivo a partir de caminhos ou spawn.
    *
    * @param sender quem fez o spawn do arquivo.
    * @param name o nome do arquivo a ser procurado.
    * @return nomes completos dos arquivos localizados ou null.
    */
   public static String[] find(Object sender, String name)
   {
      return find( null, sender, name );
   }

   /**
    * Procura um arquivo a partir de caminhos ou spawn.
    *
    * @param mainPath caminhos principais separados pelo separador de caminhos do sistema.
    * @param sender quem fez o spawn do arquivo.
    * @param name o nome do arquivo a ser procurado.
    * @return nomes completos dos arquivos localizados ou null.
    */
   public static String[] find(String mainPath, Object sender, String name)
   {
      // Locations are added in priority order, and addList keeps the first occurrence, so a path
      // found again by a later source keeps its earlier place.
      ArrayList paths = new ArrayList();

      // MDS_HOME is read as a Java system property, not as an environment variable.
      String path = System.getProperty("MDS_HOME");

      if (mainPath != null)
      {
         // Each source and each entry has its own catch, so one bad entry never stops the rest of
         // the search.
         try
         {
            ArrayList list = Text.stringToList( mainPath, File.pathSeparator );

            for (int i = 0; i < list.size(); i++)
            {
               try
               {
                  File file = new File((String) list.get( i ), name);

                  if (file.exists())
                     addList(paths, file.getCanonicalPath());
               }
               catch (Exception e)
               {}
            }
         }
         catch (Exception e)
         {}
      }

      try
      {
         if (path != null)
         {
            // MDS_HOME may hold several directories separated by File.pathSeparator. A single
            // directory takes the simpler branch with the same result.
            if (path.indexOf( File.pathSeparator ) >= 0)
            {
               ArrayList list = Text.stringToList( path, File.pathSeparator );

               for (int i = 0; i < list.size(); i++)
               {
                  try
                  {
                     File file = new File((String) list.get( i ), name);

                     if (file.exists())
                        addList(paths, file.getCanonicalPath());
                  }
                  catch (Exception e)
                  {}
               }
            }
            else
            {
               File file = new File(path, name);

               if (file.exists())
                  addList(paths, file.getCanonicalPath());
            }
         }
      }
      catch (Exception e)
      {}

      try
      {
         // A relative name is resolved against the current working directory.
         File file = new File(name);

         if (file.exists())
            addList(paths, file.getCanonicalPath());
      }
      catch (Exception e)
      {}

      // procurando também no classloader de quem fez o spawn
      if (sender != null)
      {
         try
         {
            // getResource gives null when the name is absent. toURI gives a File only for file:
            // URLs, so a resource inside a jar is skipped by the catch.
            File file = new File(sender.getClass().getClassLoader().getResource( name ).toURI());

            if (file.exists())
               addList(paths, file.getCanonicalPath());
         }
         catch (Exception e)
         {}
      }

      try
      {
         // Each classpath entry is tried as a directory holding name. A jar entry yields a path
         // under the jar file, which does not exist.
         ArrayList list = Text.stringToList(System.getProperty("java.class.path"), File.pathSeparator);

         for (int i = 0; i < list.size(); i++)
         {
            try
            {
               File file = new File((String) list.get( i ), name);

               if (file.exists())
                  addList(paths, file.getCanonicalPath());
            }
            catch (Exception e)
            {}
         }
      }
      catch (Exception e)
      {}

      // procura no user.home/.mds também
      try
      {
         // Looks for user.home/.mds/name.
         File file = new File(FTool.concatPath(System.getProperty("user.home"), new String[] {".mds", name}));

         if (file.exists())
            addList(paths, file.getCanonicalPath());
      }
      catch (Exception e)
      {
         e.printStackTrace();
      }

      // No match gives null, not an empty array. findFirst returns the highest-priority hit.
      if (paths.size() == 0)
         return null;

      return (String[]) paths.toArray(new String[paths.size()]);
   }

   /**
    * Teste do Filer.
    *
    * @param args lista de arquivos.
    */
   public static void main(String[] args)
   {
      // With no arguments, only the search order is printed, and it matches the order in find.
      if (args.length == 0)
      {
         System.out.println("Sequencia de procura");
         System.out.println("  1 . mainPath");
         System.out.println("  2 . MDS_HOME");
         System.out.println("  3 . Diretorio corrente");
         System.out.println("  4 . ClassLoader");
         System.out.println("  5 . Classpath");
         System.out.println("  6 . user home");
         System.out.println();
         System.out.println("uso : ...Filer <arquivo>");
      }

      for (int i = 0; i < args.length; i++)
      {
         String[] paths = find(args[i]);

         if (paths != null)
         {
            System.out.print("Encontrado : ");
            System.out.println(args[i]);

            for (int j = 0; j < paths.length; j++)
            {
               System.out.print("  em : ");
               System.out.println(paths[j]);
            }
         }
         else
            System.out.println("Nao foi encontrado : " + args[i]);
      }
   }

   /**
    * This is a linear search for an exact string match, which is enough for the few paths
    * collected.
    */
   private static void addList(ArrayList lst, String value)
   {
      if ( lst.indexOf(value) < 0)
         lst.add(value);
   }
}
