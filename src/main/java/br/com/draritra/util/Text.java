package br.com.draritra.util;

import java.util.ArrayList;
import java.util.Date;

/**
 * Classe estática de manipulação de textos.
 *
 */
public class Text
{
   /**
    * Codifica um texto para que possa ficar entre aspas em um fonte Java.
    *
    * @param value o texto a ser codificado.
    * @return o texto com barras e aspas precedidas de barra.
    */
   public static String encodeString(String value)
   {
      StringBuffer bf = new StringBuffer();

      for (int i = 0; i < value.length(); i++)
      {
         char ch = value.charAt( i );

         if (ch == '\\' || ch == '"')
            bf.append('\\').append(ch);
         else if (ch == '\n')
            bf.append("\\n");
         else if (ch == '\r')
            bf.append("\\r");
         else if (ch == '\t')
            bf.append("\\t");
         else
            bf.append(ch);
      }

      return bf.toString();
   }

   /**
    * Verifica se um texto é nulo ou só tem brancos.
    *
    * @param value o texto a ser verificado.
    * @return true se o texto for nulo ou em branco.
    */
   public static boolean isEmpty(String value)
   {
      return value == null || value.trim().length() == 0;
   }

   /**
    * Verifica se um texto corresponde a uma máscara de arquivo,
    * onde '*' é qualquer sequência de caracteres e '?' um caracter qualquer.
    *
    * @param mask a máscara.
    * @param text o texto a ser verificado.
    * @return true se o texto passa pela máscara.
    */
   public static boolean isValidText(String mask, String text)
   {
      return isValidText(mask, 0, text, 0);
   }

   private static boolean isValidText(String mask, int pm, String text, int pt)
   {
      for (; pm < mask.length(); pm++, pt++)
      {
         char ch = mask.charAt( pm );

         if (ch == '*')
         {
            for (int i = pt; i <= text.length(); i++)
               if (isValidText(mask, pm + 1, text, i))
                  return true;
            return false;
         }

         if (pt >= text.length() || (ch != '?' && ch != text.charAt( pt )))
            return false;
      }

      return pt == text.length();
   }

   /**
    * Retorna um texto com um caracter repetido.
    *
    * @param ch o caracter a ser repetido.
    * @param count a quantidade de vezes.
    */
   public static String stringOf(char ch, int count)
   {
      return stringOf(String.valueOf( ch ), count);
   }

   /**
    * Retorna um texto repetido.
    *
    * @param value o texto a ser repetido.
    * @param count a quantidade de vezes.
    */
   public static String stringOf(String value, int count)
   {
      StringBuffer bf = new StringBuffer();

      for (int i = 0; i < count; i++)
         bf.append(value);

      return bf.toString();
   }

   /**
    * Converte uma data dd/mm/aaaa, com hora ou sem, em Date.
    *
    * @param value o texto da data.
    * @return a data ou null se não for possível converter.
    */
   public static Date stringToDate(String value)
   {
      return Formatos.parseStringToDate( value );
   }

   /**
    * Separa um texto em uma lista, mantendo os pedaços vazios.
    *
    * @param text o texto a ser separado.
    * @param separator o separador entre os pedaços.
    * @return a lista dos pedaços ou null se o texto for nulo.
    */
   public static ArrayList stringToList(String text, String separator)
   {
      if (text == null)
         return null;

      ArrayList list = new ArrayList();
      int pp = 0;
      int ps;

      while ((ps = text.indexOf( separator, pp )) >= 0)
      {
         list.add(text.substring( pp, ps ));
         pp = ps + separator.length();
      }

      list.add(text.substring( pp ));

      return list;
   }
}
