package br.com.draritra.util;

import java.io.File;
import java.io.FileFilter;
import java.io.FilenameFilter;

/**
 *  Filtro de arquivos com mascaras.<p>
 * 
 */
public class FileMaskFilter implements FileFilter, FilenameFilter
{
   private String mask;

   /**
    * Construtor do filtro com mascara simples.
    *
    * @param mask a mascara que separa os arquivos.
    */
   public FileMaskFilter(String mask)
   {
      this.mask = mask;
   }

   /**
    * Determina se um determinado arquivo passa pelo filtro.
    *
    * @param file o nome do arquivo ou path.
    */
   public boolean accept(File file)
   {
      // Directories never pass this overload, while accept(File, String) checks only the name.
      if (file.isDirectory())
         return false;

      return Text.isValidText(mask, file.getName());
   }

   /**
    * Determina se um determinado arquivo passa pelo filtro.
    *
    * @param path o path a que está o arquivo.
    * @param file o nome do arquivo.
    */
   public boolean accept(File path, String file)
   {
      // No directory check is made here, so a directory whose name matches is accepted.
      return Text.isValidText(mask, file);
   }
}
