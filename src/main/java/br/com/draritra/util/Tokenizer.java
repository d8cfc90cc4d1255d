package br.com.draritra.util;

/**
 * Tokenizador que identifica entre os tipos abaixo alem de tipo simbolo.<br>
 * 
 * Alem disso eh suportado DATE {99/99/99 99:99:999} dentro de um token.<br>
 *
 * Tipo ......... Exemplo<br>
 * IDENT         Amigo_CncScroll - Nome de constante, variavel, metodo, e um nome de atributo.<br>
 * BOOLEAN       true ou false.<br>
 * INTEGER       777<br>
 * FLOAT         .777 ou 777.1<br>
 * DATE          {21/11/02 12:15:22:233}<br>
 * STRING        '777.xx' ou "azuldigado"<br>
 */
public class Tokenizer {

  private int tokenEnd,tokenStart;
  private char[] chars;
  private char currentChar;
  private int lastType;
  private String lastString;
  private int tokenCount;
  private TokenDelimiter[] delimiters = null;
  private TokenDelimiter lastDelimiter = null;


  /**
   * These values index the names in main, so they must stay 0 to 7 in this order.
   */
  public final static int UNKNOWN_TOKEN = 0, IDENT_TOKEN = 1, BOOLEAN_TOKEN = 2,
   INTEGER_TOKEN = 3, FLOAT_TOKEN = 4, DATE_TOKEN = 5, STRING_TOKEN = 6, SYMBOL_TOKEN = 7;

  /**
   * @param text - Texto que sera tokenizado.
   */
  public Tokenizer(String text) {
    setText(text);
  }

  /**
   * Tokenizador vazio. Necessario ajustar o string atraves do metodo void tokenizer.setText(String text).
   */
  public Tokenizer() {
    this("");
  }

  /**
   * Metodo que zera o tokenizador e aplica o novo texto.
   * @param text - Novo texto.
   */
  public void setText(String text) {
    // text must not be null; empty text is at its end at once.
    chars = text.toCharArray();
    restart();
  }

  /**
   * Ajustar inicio do token corrente.
   * @param value Novo inicio do token corrente.
   */
  public void setStart(int value) {
	// Keeps tokenStart <= tokenEnd, which getCurrentString needs for a non-negative length.
	tokenStart = value;
	if (tokenEnd < tokenStart)
	  tokenEnd = tokenStart;
  }

  /**
   * Ajustar fim do token corrente.
   * @param value Novo fim do token corrente.
   */
  public void setEnd(int value) {
	tokenEnd = value;
	if (tokenEnd < tokenStart)
	  tokenStart = tokenEnd;
  }

  /**
   * Ajustar string do token atual/ultimo.
   * @param tkn Nova string do token corrente/ultimo.
   */
  public void setLastToken(String tkn) {
	lastString = tkn;
  }

  /**
   * Ajustar tipo do token atual/ultimo.
   * @param type Novo tipo do token corrente/ultimo.
   */
  public void setType(int type) {
	lastType = type;
  }

  /**
   * Seta um array de delimitadores em substituicao aos existentes.<br>
   * @param delimiters Array de delimitadores a ser processado pelos metodos que dependem dele.
   */
  public void setDelimiters(TokenDelimiter[] delimiters) {
	this.delimiters = delimiters;
  }

  /**
   * Verifica se o apontador do buffer esta no fim.
   * @return true - Fim do buffer.
   */
  public boolean isEndOfText() {
    // Uses >= because a string escape can move tokenEnd past the last character.
    if (tokenEnd >= chars.length)
      return true;
    else
      return false;
  }

  /**
   * Pega o proximo token do texto a partir do ponto corrente.
   * @return String representando o proximo token encontrado.<br> String vazia se chegou ao fim do texto.
   */
  public String getNextToken() {
    jumpSpace();
    // At end of text the type and last token keep their previous values.
    if (isEndOfText())
      return "";
    currentChar = chars[tokenEnd];
    tokenStart = tokenEnd;
    if (currentChar == '\'' || currentChar == '\"')
      return getNextString();
    // After quotes, digits and identifiers, a sign or dot followed by a digit starts a number only
    // when the previous token cannot end an operand. So "a-1" gives "a", "-", "1" while "(-1"
    // gives "(", "-1". After restart or pushBack the type is UNKNOWN, so a leading "-5" is one
    // number.
    if (Character.isDigit(currentChar))
      return getNextNumber();
    else if (Character.isJavaIdentifierStart(currentChar))
      return getNextIdent();
    else if ((currentChar == '-' || currentChar == '+' || currentChar == '.') &&
	    Character.isDigit(peekNextChar()) && lastType != INTEGER_TOKEN && 
		lastType != FLOAT_TOKEN && lastType != STRING_TOKEN &&
		lastType != BOOLEAN_TOKEN && lastType != IDENT_TOKEN)
	  return getNextNumber();
    else if (currentChar == '{' && Character.isDigit(peekNextChar()))
      return getNextDate();
    else
      return getNextSymbol();
  }

  /**
   * Retorna o token anterior.
   * @return Token anterior.
   */
  public String getLastToken() {
    return lastString;
  }

  /**
   * Retornar o inicio do token corrente/ultimo.
   */
  public int getStart() {
    return tokenStart;
  }


  /**
   * Pegar o texto do token corrente, entre o inicio e o fim do token.
   * @return Parte do texto.
   */
  public String getCurrentString() {
    return String.copyValueOf(chars,tokenStart, tokenEnd - tokenStart);
  }

  /**
   * Retorna o fim do token.
   */
  public int getEnd() {
    return tokenEnd;
  }

  /**
   * Retorna o tipo do ultimo token encontrado.
   * @return Tipo do ultimo token.
   */
  public int getType() {
    return lastType;
  }

  /**
   * Pega o proximo simbolo.
   * @return String com o proximo simbolo encontrado.
  */
  public String getNextSymbol() {
	lastType = SYMBOL_TOKEN;
    // Only ==, <=, >=, != and <> become two-character symbols; any other character is a
    // one-character symbol.
    if ((currentChar == '=' || currentChar == '<' || currentChar == '>' || currentChar == '!')
        && peekNextChar() == '=')
      tokenEnd++;
    if (currentChar == '<' && peekNextChar() == '>')
	  tokenEnd++;
    tokenEnd++;
    lastString = getCurrentString();
    return lastString;
  }

  /**
   * Retorna coluna do inicio detectado.
   * @return Coluna do inicio detectado.
   */
  public int getColumn() {
    // 1-based, while getStart is 0-based.
    return getStart() + 1;
  }

  /**
   * Recupera o inicio do token corrente no buffer.
   * @return Inicio do token corrente no buffer.
   */
  public int getSavePoint() {
    return tokenStart;
  }

  /**
   * Verifica se o proximo token eh o do tipo e nome. O tokenizador avanca sempre que
   * houver texto.
   * @param type Tipo a ser pesquisado.
   * @param name Nome do token a ser pesquisado.
   * @return true - Se o proximo token for o token pedido.
   */
  public boolean isNext(int type, String name) {
    // At end of text nothing is consumed; otherwise the next token is consumed even when it does
    // not match, so callers undo with pushBack.
    if (this.isEndOfText())
    	return false;
	String token = getNextToken();
	if (getType() == type && token != null && token.equalsIgnoreCase(name))
	  return true;
	else
	  return false;
  }

  /**
   * Verifica se o ultimo token eh do tipo e nome indicado.
   * @param type Tipo a ser pesquisado.
   * @param name Nome do token a ser pesquisado.
   * @return true - Se o ultimo token for o token pedido.
   */
  public boolean isLast(int type, String name) {
	String token = getLastToken();
	if (getType() == type && token != null && token.equalsIgnoreCase(name))
	  return true;
	else
	  return false;
  }

  /**
   * Pesquisar proximo token que seja do tipo identificador.
   * @param ident Nome que o indetificador deve ter.
   * @return true - Se o proximo token for a indentificacao requerida.
   */
  public boolean isNextIdent(String ident) {
    return isNext(IDENT_TOKEN,ident);
  }

  /**
   * Verificar se o ultimo token era o indentificador indicado.
   * @param ident Indentificador a ser verificado.
   * @return true - Explicacao acima.
   */
  public boolean isLastIdent(String ident) {
	return isLast(IDENT_TOKEN,ident);
  }

  /**
   * Verifica se o proximo eh o symbolo indicado.
   * @param symbol Simbolo a ser pesquisado.
   * @return true - Explicacao acima.
   */
  public boolean isNextSymbol(String symbol) {
    return isNext(SYMBOL_TOKEN,symbol);
  }

  /**
   * Verificar se o ultimo token era o simbolo indicado.
   * @param symbol Simbolo a ser verificado.
   * @return true - Explicacao acima.
   */
  public boolean isLastSymbol(String symbol) {
	return isLast(SYMBOL_TOKEN,symbol);
  }

  /**
   * Retorna o array de delimitadores atual/ultimo.
   * @return Array de delimitadores utilizado atualmente.
   */
  public TokenDelimiter[] getDelimiters() {
	return delimiters;
  }

  /**
   * Retorna o token delimitado pelos deilimitadores previamente configurados.<br>
   * Caso configurado nenhum delimitador, este metodo executa getNextToken().<br>
   * @return Proximo token delimitado, ou null se chegou ao fim do texto.
   */
  public String getNextDelimited() {
    lastDelimiter = null;
	// At end of text this returns null, unlike getNextToken which returns "".
	if (isEndOfText())
	  return null;
	if (delimiters == null)
	  return getNextToken();
    jumpSpace();
    int inicio = tokenEnd,fim = inicio;
    // Delimiters are tested after each token in array order and the first match wins. The result
    // stops before the delimiting token, which stays consumed, so a delimiter as the first token
    // gives "". With no match the rest of the text is returned.
    while (!isEndOfText()) {
	  getNextToken();
      fim = tokenStart;
      for (int i = 0; i < delimiters.length; i++) {
        if (delimiters[i].isDelimiter(this)) {
		  lastDelimiter = delimiters[i];
          return String.copyValueOf(chars,inicio,fim - inicio);
	    }
	  }
	}
    return String.copyValueOf(chars,inicio,tokenEnd - inicio);
  }

  /**
   * Verifica se o delimitador indicado foi o mesmo da ultima operacao que pegoou delimitadores.
   * @return true - Delimitador confere.
   */
  public boolean isLastDelimiter(TokenDelimiter tkn) {
	return tkn.equals(lastDelimiter);
  }

  /**
   * Retorna qual foi o ultimo delimitador encontrado.<br>
   * @return Ultimo delimitador encontrado.
   */
  public TokenDelimiter getLastDelimiter() {
	return lastDelimiter;
  }

  /**
   * Recuperar as palavras ate um sinal indicado.<br>
   * <br>
   * Se o sinal estiver a partir de um parenteses, e tenha um parenteses a frente,<br>
   * a procura eh feita somente para o proximo parenteses fechado que fechem o atual.
   * @param delimitador Sinal que eh o delimitador.
   * @return Parte do texto antes do delimitador.
   */
  public String getUntil(String delimitador) {
    jumpSpace();
    int inicio = tokenEnd,fim = inicio;
	// np tracks parenthesis depth, and the delimiter, compared ignoring case, only counts at depth
	// 0. Example: getUntil(",") on "f(a,b), c" returns "f(a,b)" and leaves the pointer after the
	// comma.
	int np = 0;
	while (!isEndOfText()) {
	  getNextToken();
       fim = tokenStart;
	   // Verificar se o ultimo string tokenizado eh o delimitador pedido e se fora de parenteses
	   if (delimitador.equalsIgnoreCase(getLastToken()) && np == 0)
		 break;
       // If the delimiter never appears, the result ends at the last token, without trailing
       // blanks.
       fim = tokenEnd;
	   if (getLastToken().equals("("))
	     np++;
	   else if (getLastToken().equals(")"))
		  np--;
	 }
    return String.copyValueOf(chars,inicio,fim - inicio);
  }
  
  /**
   * Retorna a string ate o fim do texto.
   * @return String ate o fim do texto.
   */
  public String getUntilEndOfText() {
    jumpSpace();
    tokenStart = tokenEnd;
    tokenEnd = chars.length;
    return String.copyValueOf(chars,tokenStart, tokenEnd - tokenStart);
  }


  /**
   * Recuperar o texto original do tokenizador.
   * @return O texto original do tokenizador.
   */
  public String getText() {
    return new String(chars);
  }

  /**
   * Reinicializa o tokenizador.
   */
  public void restart() {
    tokenStart = 0;
    tokenEnd = 0;
    currentChar = '\0';
	lastType = UNKNOWN_TOKEN;
    lastString = "";
  }

  /**
   * Retorna ponteiro de texto ao inicio do ultimo token encontrado.
   */
  public void pushBack() {
    // Steps back only to the start of the last token; lastString is kept.
    tokenEnd = tokenStart;
	if (tokenEnd < 0 || tokenEnd > chars.length)
	  tokenEnd = 0; 
    lastType = UNKNOWN_TOKEN;
  }

  /**
   * Pega a proxima string delimitada por aspas, retornando o token STRING.
   */
  private String getNextString() {
    lastType = STRING_TOKEN;
    do {
      tokenEnd++;
      while (!isEndOfText() && chars[tokenEnd] == '\\') {
        tokenEnd++;
        if (!isEndOfText() && (chars[tokenEnd] == 'u' || chars[tokenEnd] == 'U'))
          tokenEnd += 4;
        tokenEnd++;
      }
    } while (!isEndOfText() && chars[tokenEnd] != currentChar);
    if (!isEndOfText())
      tokenEnd++;
	lastString = getCurrentString();
    return lastString;
  }

  /**
   * Pega o proximo numero int ou float.
   * @return Proximo numero.
   */
  private String getNextNumber() {
    // hasSignal starts true so a sign after the first character ends the number; only the
    // character right after an exponent marker may be a sign. Example: "1.5e-3" is one FLOAT,
    // while "1-2" is "1", "-", "2".
    boolean hasDot = currentChar == '.', hasE = false, hasSignal = true;
    lastType = hasDot ? FLOAT_TOKEN : INTEGER_TOKEN;
    while (true) {
      // The first character is always taken, which is how a leading sign or dot joins the number.
      tokenEnd++;
      if (!isEndOfText() && !Character.isDigit(chars[tokenEnd])) {
        if (chars[tokenEnd] == '.') {
          if (hasDot)
            break;
          hasDot = true;
		  lastType = FLOAT_TOKEN;
        } else if (chars[tokenEnd] == 'e' || chars[tokenEnd] == 'E') {
          if (hasE)
            break;
          hasE = true;
	      lastType = FLOAT_TOKEN;
          // The first e or E always joins the number and makes it FLOAT, even with no digit after
          // it; setting hasDot makes a later dot end the number.
          currentChar = peekNextChar();
		  hasSignal = currentChar != '+' && currentChar != '-';
		  hasDot = true;
        } else if (chars[tokenEnd] == '+' || chars[tokenEnd] == '-') {
          if (hasSignal)
	        break;
		  hasSignal = true;
		} else
          break;
      }
      if (isEndOfText())
        break;
    }
    lastString = getCurrentString();
    return lastString;
  }

  /**
   *  Pega o proximo indentificador/palavra-chave.
   * @return Indentificador/palavra-chave.
   */
  private String getNextIdent() {
    lastType = IDENT_TOKEN;
    do {
      tokenEnd++;
    } while (!isEndOfText() && Character.isJavaIdentifierPart(chars[tokenEnd]));
    lastString = getCurrentString();
	// true and false in any case become BOOLEAN, and or, and, not become SYMBOL, so
	// isNextSymbol("and") matches them.
	if (lastString.equalsIgnoreCase("true") || lastString.equalsIgnoreCase("false"))
	  lastType = BOOLEAN_TOKEN;
	if (lastString.equalsIgnoreCase("or") || lastString.equalsIgnoreCase("and") ||
	  lastString.equalsIgnoreCase("not"))
	  lastType = SYMBOL_TOKEN;
    return lastString;
  }

  /**
   * Buscar o proximo date/time.
   * @return Date/Time entre chaves.
   */
  private String getNextDate() {
    lastType = DATE_TOKEN;
    // Everything up to and including the next '}' is the date, with no check of its contents; with
    // no '}' it runs to the end of the text.
    do {
      tokenEnd++;
    } while (!isEndOfText() && chars[tokenEnd] != '}');
    if (!isEndOfText())
      tokenEnd++;
    lastString = getCurrentString();
    return lastString;
  }

  /**
   * Avanca na string para a proxima posicao que seja diferente de um branco.
   */
  public void jumpSpace() {
    while(tokenEnd < chars.length && Character.isWhitespace(chars[tokenEnd]))
      tokenEnd++;
   }

  /**
   * Peek the next char in string
   * @return Returns the next char in string without incrementing the 'tokenEnd' ptr
   *  and maintaining the 'currentChar'.
   */
  private char peekNextChar(){
    if (tokenEnd + 1 < chars.length)
        return chars[tokenEnd + 1];
    else
        return '\0';
  }

  /**
   * Metodo para teste: mostra os tokens e seus tipos para cada argumento.
   * @param args - Argumentos do programa.
   */
   public static void main(String[] args) {
    if (args.length == 0) {
      System.out.println("Uso : ... Tokenizer <tokens>");
      return;
    }
    Tokenizer tkn;
    String token;
    int type;
    String[] tipos = {"Desconhecido","Ident","Boolean","Integer","Float","Date","String",
     "Symbol"};
    for (int i = 0; i < args.length; i++) {
      tkn = new Tokenizer(args[i]);
      while (!tkn.isEndOfText()) {
        token = tkn.getNextToken();
        type = tkn.getType();
        System.out.println((new StringBuffer(String.valueOf(i))).append(".Token <").append(token).append(
         "> Tipo <").append(tipos[type]).append(">").toString());
      }
    }
  }
}
