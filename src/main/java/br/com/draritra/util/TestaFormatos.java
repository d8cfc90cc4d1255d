package br.com.draritra.util;

/**
 * Prints the positional conversion of a fixed date, which should read "2002-05-13 12:36:47".
 */
public class TestaFormatos {

  /*****************************************************************************************
  * main()
  * Serve para testar as funcoes de formatacao para me dizer se estao boas mesmo
*/

  public static void main(String[] args){

    // Testa a funcao StrDataToMyData
    System.out.println(new StringBuffer().append("Testando: ").append(Formatos.StrDataToMyData("13/05/2002 12:36:47" )).toString());

  }

}
