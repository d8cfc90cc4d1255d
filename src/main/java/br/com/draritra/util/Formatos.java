package br.com.draritra.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 *  Classe estática para formatação de datas.<p>
 * 
 */
public class Formatos {

	/*****************************************************************************************
	* DataHoraToStr()
	* Converte uma data passada para string
	*
	* @param dtRef  Data a ser formatada
	* @returns data formatada dd/mm/yyyy hh:mm:ss
	*/

	public static  String DataHoraToStr(java.util.Date dtRef){
	  // A new formatter is built on every call because SimpleDateFormat is not thread safe. The
	  // default time zone is used.
	  SimpleDateFormat  formatter = new java.text.SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
	  String            dateString = formatter.format(dtRef);

    return dateString;
  }

	/*****************************************************************************************
	* DataToStr()
	* Converte uma data passada para string
	*
	* @param dtRef  Data a ser formatada
	* @returns data formatada dd/mm/yyyy 
	*/

	public static  String DataToStr(java.util.Date dtRef){
	  SimpleDateFormat  formatter = new java.text.SimpleDateFormat("dd/MM/yyyy");
	  String            dateString = formatter.format(dtRef);

    return dateString;
  }

	/*****************************************************************************************
	* HoraToStr()
	* Converte a hora de uma data passada para string
	*
	* @param dtRef  Data a ser formatada
	* @returns hora formatada hh:mm:ss 
	*/

	public static  String HoraToStr(java.util.Date dtRef){
	  SimpleDateFormat  formatter = new java.text.SimpleDateFormat("HH:mm:ss");
	  String            dateString = formatter.format(dtRef);

    return dateString;
  }

  /*****************************************************************************************************
    StrDataHoraSoNumeros()
    Converte uma data passada para string sem separadores no formato aaaammddhhmmssSSS

    @param dtRef  Data a ser formatada
    @returns data formatada aaaammddhhmmssSSS 
  ********************************************************************************************************/

  public static  String StrDataHoraSoNumeros(java.util.Date dtRef){
    // Example: 13 May 2002 12:36:47.5 gives "20020513123647500".
    SimpleDateFormat  formatter = new java.text.SimpleDateFormat("yyyyMMddHHmmssSSS");
    String            dateString = formatter.format(dtRef);

    return dateString;
  }

	/*****************************************************************************************
	* StrDataToAAMMDD()
	* Converte uma data no formato dd/mm/aaaa em aammdd
	*
	* @param cRef String cData no formato dd/mm/aaaa
	* @returns cExpDia cData no formato aammdd
	*/

	public static  String StrDataToAAMMDD(String cRef){
    String      cExpDia = "";
    StringBuffer lbfData  = new StringBuffer(9);

    // This uses fixed positions from "dd/mm/aaaa", so input shorter than 10 chars throws
    // StringIndexOutOfBoundsException. Example: "13/05/2002" gives "020513".
    lbfData.append( cRef.substring(8, 10) ).append( cRef.substring(3, 5) ).append( cRef.substring(0, 2) );
    cExpDia = lbfData.toString();

    return cExpDia;
  }

	/*****************************************************************************************
	* StrDataToMyData()
	* Converte uma data no formato dd/mm/aaaa hh:mm:ss em aaaa-mm-dd hh:mm:ss (formato aceito pelo mysql   )
	*
	* @param cRef String cData no formato dd/mm/aaaa hh:mm:ss
	* @returns cExpDia cData no formato aaaa-mm-dd hh:mm:ss
	*/

	public static  String StrDataToMyData(String cRef){
    String      cExpDia = "";
    StringBuffer lbfData  = new StringBuffer(19);

    // Input must be at least 19 chars in "dd/mm/aaaa hh:mm:ss". Example: "13/05/2002 12:36:47"
    // gives "2002-05-13 12:36:47".
    lbfData.append( cRef.substring(6, 10) ).append( "-" ).append( cRef.substring(3, 5) ).append( "-" )
           .append( cRef.substring(0, 2 ) ).append( " " ).append( cRef.substring(11,19) );
    cExpDia = lbfData.toString();

    return cExpDia;
  }


  /*****************************************************************************************
  * doubleToInt()
  * Converte um numero com ponto flutuante em um inteiro
  *
  * @param nValor - ddouble a ser inteirado
  * @return nRetVal - valor inteiro contendo a parte inteira do numero passado
  */

  public static int doubleToInt(double nValor){
    Double  nWork   = new Double(nValor);
    // Truncates toward zero: -2.7 gives -2. NaN gives 0, and values beyond the int range clamp to
    // Integer.MIN_VALUE or MAX_VALUE.
    int nRetVal = nWork.intValue();

    return nRetVal;
  }

  /*****************************************************************************************
    * data2Mysql()
    * Converte uma data no formato dd/mm/aaaa em aaaa-mm-dd 00:00:00
*
* @param cData - String a ser transformada
* @return cRetVal a string CData transformada
*/

  public static   String data2Mysql(String cData){
    String  cRetVal = null;

    // Null gives "" rather than null. Example: "13/05/2002" gives "2002-05-13 00:00:00".
    if(cData == null)
      return "";

    cRetVal = new StringBuffer().append( cData.substring(6, 10) ).append( "-" )
             .append(cData.substring(3, 5) ).append( "-" ).append( cData.substring(0, 2) )
             .append(" 00:00:00").toString();

    return cRetVal;
  }

  /*****************************************************************************************
    * data2MysqlX()
    * Converte uma data no formato dd/mm/aaaa em aaaa-mm-dd 23:59:59 esta funcao serve para consultas
*
* @param cData - String a ser transformada
* @return cRetVal a string cData transformada
*/

  public static    String data2MysqlX(String cData){
    String  cRetVal = null;

    if(cData == null)
      return "";

    // The 23:59:59 end makes a whole-day upper bound inclusive in a range query.
    cRetVal = new StringBuffer().append( cData.substring(6, 10) ).append( "-" )
             .append(cData.substring(3, 5) ).append( "-" ).append( cData.substring(0, 2) )
             .append(" 23:59:59").toString();

    return cRetVal;
  }

  /*****************************************************************************************
  * parseEmailName()
  * retorna a parte de um email que não tem o domínio
  *
* @param cEmail - String a recuperar o nome do email
* @return cVar - parte do email que não tem domínio
*/

  public static    String parseEmailName(String cEmail){
    String cVar = "";
    int nPos;

    // Splits at the first "@". A string with no "@" is returned whole.
    nPos = cEmail.indexOf("@");
    if(nPos >= 0)
      cVar = cEmail.substring(0, nPos);
    else // não achei - retorna o próprio nome
      cVar = cEmail;

    return cVar;
  }

  /*****************************************************************************************
  * parseEmailDomain()
  * retorna o domínio de um email
  *
* @param cEmail - String a recuperar o domínio do email
* @return cVar - domínio do email ou "" se não houver
*/

  public static    String parseEmailDomain(String cEmail){
    String cVar = "";
    int nPos;

    nPos = cEmail.indexOf("@");
    // Everything after the first "@" is kept: "a@b@c" gives "b@c".
    if(nPos >= 0)
      cVar = cEmail.substring(nPos+1, cEmail.length() );

    return cVar;
  }

	/*****************************************************************************************
	* parseStringToDate()
	* Converte uma string para data
	*
	* @param cData  String de data
	* @returns Date data convertida para Date
	*/

	public static   java.util.Date parseStringToDate(String cData){
    DateFormat        formatter;
    java.util.Date    dtRetVal;

    try {

      // More than 10 chars after trimming selects the date and time parser. pt-BR SHORT formats
      // expect "dd/MM/yy" and "HH:mm".
      if(cData.trim().length() > 10) // data maiuscula - tem hora
        formatter = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT, new Locale("pt", "BR"));
      else // data sem hora
        formatter = DateFormat.getDateInstance(DateFormat.SHORT, new Locale("pt", "BR"));

      dtRetVal = formatter.parse(cData);
    }
    catch (Exception e){
      // Any failure, including a null input, gives null.
      dtRetVal = null;
    }

    return dtRetVal;
	}

  /*
   * Main simples de testes
   */

  public static void main ( String[] args ) throws Exception{
    System.out.println("testando");
  }

}
