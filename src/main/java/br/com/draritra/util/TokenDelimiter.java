package br.com.draritra.util;

/**
 * Classe para a especificação do delimitador de token.
 * 
 */
public class TokenDelimiter
{
   private String text;

   private int type;

   /**
    * The complement chains the following words of a multi-word delimiter. Each link must match the
    * next token.
    */
   private TokenDelimiter complement;

   /**
    * Crioa a especificação de um delimitador de token.
    * 
    * @param type
    *           o tipo que será comparado com a propriedade de mesmo nome do
    *           tokenizer.
    * @param text
    *           o texto será comparado com à propriedade de mesmo nome do
    *           tokenizer.
    */
   public TokenDelimiter(int type, String text)
   {
      this(type, text, null);
   }

   /**
    * Crioa a especificação de um delimitador de token com complemento.
    * 
    * @param type
    *           o tipo que será comparado com a propriedade de mesmo nome do
    *           tokenizer.
    * @param text
    *           o texto será comparado com a propriedade de mesmo nome do
    *           tokenizer.
    * @param complement
    *           o complemento do delimitador ou null.
    */
   public TokenDelimiter(int type, String text, TokenDelimiter complement)
   {
      this.type = type;
      this.text = text;
      this.complement = complement;
   }

   /**
    * Obtêm o tipo definido para o delimitador.
    * 
    * @return tipo do delimitador.
    */
   public int getType()
   {
      return type;
   }

   /**
    * Obtêm o texto definido para o delimitador.
    * 
    * @return texto do delimitador.
    */
   public String getText()
   {
      // The chain is joined with single spaces: "ORDER" with complement "BY" gives "ORDER BY".
      if (complement != null)
         return text + " " + complement.getText();

      return text;
   }

   /**
    * Obtêm o complemento do delimitador.
    * 
    * @return objeto do complemento.
    */
   public TokenDelimiter getComplement()
   {
      return complement;
   }

   /**
    * Determina si o token informado é um delimitador.
    * 
    * @param tkn
    *           token que será testado.
    * 
    * @return true quando for delimitador.
    */
   public boolean isDelimiter(Tokenizer tkn)
   {
      // Type must match exactly. Text is compared ignoring case.
      if (type == tkn.getType() &&
          text.equalsIgnoreCase(tkn.getLastToken()))
      {
         if (complement == null)
            return true;

         // The tokenizer state is saved because the complement check reads ahead. On success the
         // tokenizer stays after the last matched word, and on failure it is put back.
         int psi = tkn.getStart();
         int psf = tkn.getEnd();
         int typ = tkn.getType();
         String lastToken = tkn.getLastToken();

         if (complement.isNextDelimiter(tkn))
            return true;

         // Restaura
         tkn.setStart(psi);
         tkn.setEnd(psf);
         tkn.setType(typ);
         tkn.setLastToken(lastToken);
      }

      return false;
   }

   /**
    * Determina si o próximo token capturado é um delimitador.
    * 
    * @param tkn
    *           token que será testado.
    * 
    * @return true quando for delimitador.
    */
   public boolean isNextDelimiter(Tokenizer tkn)
   {
      // This advances the tokenizer without restoring it. Only the outer isDelimiter puts the
      // state back.
      tkn.getNextToken();

      return isDelimiter(tkn);
   }

   /**
    * Método da classe Object.
    * 
    * Se o objeto passado é um TokenDelimiter que contem o mesmo texto, tipo e complemento
    * este método devolve verdadeiro.
    * 
    * @return true se é igual.
    */
   public boolean equals(Object obj)
   {
      if (obj != null && obj instanceof TokenDelimiter)
      {
         TokenDelimiter tkl = (TokenDelimiter) obj;

         // Text is compared ignoring case, and complements are compared recursively through
         // equals.
         if (tkl.type == type &&
             objectsEquals(tkl.text, text) &&
             objectsEquals(tkl.complement, complement))
            return true;
      }

      return false;
   }

   private boolean objectsEquals(Object a, Object b)
   {
      if (a == null && b == null)
         return true;

      if (a == null || b == null)
         return false;

      if (a instanceof String)
         return ((String) a).equalsIgnoreCase((String) b);

      return a.equals(b);
   }
}
