package br.com.draritra.util;

import java.math.BigDecimal;

/**
 * Classe estática de formatação de números.
 *
 */
public class Number
{
   /**
    * Formata um número para uma determinada largura e com
    * determinada quantidade de casas decimais.
    *
    * Este método trunca os algarismos pela direita e completa com
    * espaços à esquerda se pedido.
    *
    * @param value a variável com o valor em string para truncar.
    * @param width a largura com que o número deverá sair.
    * @param decimal a quantidade de casas decimais.
    * @param usedot uma variável booleana se o ponto deve ser usado.
    * @param spaceleft true coloca espaços a esquerda e false não completa.
    */
   public static String format(String value, int width, int decimal, boolean usedot, boolean spaceleft)
   {
      // The String constructor of BigDecimal accepts exponent forms such as "1.0E10" from
      // String.valueOf(double), and toPlainString below expands them.
      BigDecimal valor = new BigDecimal( value );

      valor.setScale( decimal, BigDecimal.ROUND_UP );

      StringBuffer bf = new StringBuffer(valor.toPlainString());

      int pp = bf.toString().indexOf('.');

      // With no decimal point, one is appended so that pp always marks the separator.
      if (pp < 0)
      {
         bf.append(".");
         pp = bf.length() - 1;
      }

      // The decimal point becomes a comma, and dots are later used as thousands separators.
      bf.replace(pp, pp + 1, ",");

      int nd = bf.length() - pp - 1;

      // decimal 0 drops the comma and the fraction. Extra digits are cut without rounding, and
      // missing ones are padded with zeros. Example: "1234.5" with 2 gives "1234,50".
      if (decimal == 0)
         bf.setLength( pp );
      else if (nd > decimal)
         bf.setLength( bf.length() - nd + decimal);
      else if (nd < decimal)
         bf.append(Text.stringOf('0', decimal - nd));

      if (usedot)
      {
         // Dots go every three digits leftward from the comma. At pp 1 a dot is inserted only
         // after a leading digit, so "-123,00" does not become "-.123,00". Example: "1234,50"
         // gives "1.234,50".
         for (pp = pp - 3; ((pp > 1) || ((pp == 1) && Character.isDigit(bf.charAt(0)))); pp = pp -3)
            bf.insert(pp, '.');
      }

      // Short results are padded only when spaceleft is set. Long results are cut from the right,
      // so "1.234,50" at width 5 gives "1.234".
      if (bf.length() < width)
      {
         if (spaceleft)
            bf.insert(0, Text.stringOf(' ', width - bf.length()));
      }
      else if (bf.length() > width)
         bf.setLength( width );

      return ( bf.toString() );
   }

   /**
    * Formata um número para uma determinada largura e com
    * determinada quantidade de casas decimais.
    *
    * Este método trunca os algarismos pela direita e completa com
    * espaços à esquerda se pedido.
    *
    * @param value a variável com o valor em string para truncar.
    * @param width a largura com que o número deverá sair.
    * @param decimal a quantidade de casas decimais.
    * @param usedot uma variável booleana se o ponto deve ser usado.
    * @param spaceleft true coloca espaços a esquerda e false não completa.
    */
   public static String format(double value, int width, int decimal, boolean usedot, boolean spaceleft)
   {
      return format(String.valueOf( value ), width, decimal, usedot, spaceleft);
   }

   /**
    * Formata um número para uma determinada largura e com
    * determinada quantidade de casas decimais.
    *
    * Este método trunca os algarismos pela direita e completa com
    * espaços à esquerda se pedido.
    *
    * @param value a variável com o valor em string para truncar.
    * @param width a largura com que o número deverá sair.
    * @param usedot uma variável booleana se o ponto deve ser usado.
    * @param spaceleft true coloca espaços a esquerda e false não completa.
    */
   public static String format(int value, int width, boolean usedot, boolean spaceleft)
   {
      return format(String.valueOf( value ), width, 0, usedot, spaceleft);
   }

   /**
    * Formata um número para uma determinada largura e com
    * determinada quantidade de casas decimais.
    *
    * Este método trunca os algarismos pela direita e completa com
    * espaços à esquerda.
    *
    * @param value o valor a ser posto na máscara.
    * @param width a largura com que o número deverá sair.
    */
   public static String format(int value, int width)
   {
      return format(String.valueOf( value ), width, 0, false, true );
   }

   /**
    * Formata um número para uma determinada largura e com
    * determinada quantidade de casas decimais.
    *
    * Este método trunca os algarismos pela direita e completa com
    * espaços à esquerda se pedido.
    *
    * @param value a variável com o valor em string para truncar.
    * @param width a largura com que o número deverá sair.
    * @param usedot uma variável booleana se o ponto deve ser usado.
    * @param spaceleft true coloca espaços a esquerda e false não completa.
    */
   public static String format(long value, int width, boolean usedot, boolean spaceleft)
   {
      return format(String.valueOf( value ), width, 0, usedot, spaceleft);
   }

    /**
    * Arredonda um número com uma determinada quantidade de casa decimais.
    *
    * @param value a variável que contem o número a ser arredondado.
    * @param decimals a quantidade de casas decimais.
    */
   public static double round(double value, int decimals)
   {
      double divisor;
      double cutted;

      divisor = Math.pow(10, decimals);

      value *= divisor;

      // Math.rint rounds a tie to the even neighbour: round(0.125, 2) scales to 12.5, rounds to 12
      // and gives 0.12.
      cutted = Math.rint(value);

      return (cutted / divisor);
   }

   /**
    * Retorna uma String com quantidade de caracteres definida.
    *
    * @param value o valor a ser formato com zeros à esquerda.
    * @param width a quantidade de caracteres do número.
    *
    * @return uma string com a quantidade de caracteres definidos.
    */
   public static String strz(int value, int width)
   {
      StringBuffer bf = new StringBuffer(String.valueOf(value));

      // Example: (7, 3) gives "007". A value already at least width chars long is returned as is.
      while (bf.length() < width)
         bf.insert(0, "0");

      return bf.toString();
   }

   /**
    * Testando funcões desta classe.
    *
    * @param args o argumento de linha de comando que é desprezado.
    */
   public static void main(String[] args)
   {
      System.out.println(round(2345.3453423458345, 9));
   }
}
