package br.com.draritra.sql;

import java.util.ArrayList;

// This class will treat strings like this :
//
// itens.field1=:fieldRef1 AND itens.field2 LIKE '%:fieldRef2%' OR
// (cab.id=:idRef)
//
public class TokenizerParamRef {
  /**
   * Scanning runs backwards from each colon. psd is the last colon found, psi the token start, and
   * psf the token end.
   */
  char[] bf;
  int psi;
  int psf;
  int psd;

  public TokenizerParamRef(String s) {
    // produce the array
    bf = s.toCharArray();

    // initiate positions
    psi = 0;
    psf = 0;
    psd = -1;
  }

  public boolean isEndOfText() {
    if (bf==null || psf>=bf.length) return true;
    else                            return false;
  }
  // Start Next Search from psd position on beyond
  public int indexOfCollon() {
    int ps;

    // start from the next position
    ps = psd+1;

    while (ps<bf.length && bf[ps]!=':') ps++;

    // it's out of range? cannot find a collon sign?
    if (ps>=bf.length) return -1;

    // if reachs has find a collon, fix the destiny position
    // to next token
    psd = ps;
    return ps;
  }

  /**
   * Moves psi backwards and may leave it at -1.
   */
  public void jumpSpace() {
    while (psi>=0 && Character.isWhitespace(bf[psi])) psi--;
  }
  // NOTE: the text must have his simbols correctly placed...
  public boolean isSymbol() {
    // Only =, > and < count. In "a != :x", the '!' stops the scan and no name is returned.
    if (bf[psi]=='=' || bf[psi]=='>' || bf[psi]=='<') return true;
    else return false;
  }

  public void jumpSymbol() {
    while (psi>=0 && isSymbol()) psi--;
  }

  public boolean isIdent() {
    if (bf[psi] == '.' || Character.isJavaIdentifierPart(bf[psi])) return true;
    else return false;
  }

  public void jumpIdent() {
    while (psi>=0 && isIdent()) psi--;
  }

  /**
   * Returns the identifier left of the operator before the colon, not the name after it. For
   * example, "itens.field1=:fieldRef1" gives "itens.field1". "'%:fieldRef2%'" gives null.
   */
  public String getNextToken() {
    
    // position the token in initial position
    psi = indexOfCollon();

    // Text is completed?
    if (psi<0) {
      // psf reaching the end of the text is what stops toList.
      psf = bf.length;
      return null;
    }

    // position over the last non-space char
    psi--;
    jumpSpace();

    // is it a symbol or identification chars?
    if (psi>=0 && isSymbol()) jumpSymbol();
    else            jumpIdent();

    // move over spaces again
    jumpSpace();

    // this position is in end of the token :-))
    psf = psi+1;

    // and its the inicial of the identification name of the token
    jumpIdent();

    // adjust the inicial position of the name token
    psi++;

    // if no name was found returns null
    if (psi<0 || psf<=psi) {
      // move the final position past the current start
      psf = ++psi;
      // A colon with no name before it, such as one at position 0, yields null; toList skips it.
      return null;
    }

    // returns the word found
    return String.copyValueOf(bf,psi,psf-psi);
  }
  /**
   * toList
   * 
   * @return ArrayList
   */
  public ArrayList toList() {
    // This local hides the field bf.
    ArrayList bf = new ArrayList();

    // dispose the contents
    while (!isEndOfText()) {
      // Get next token string
      String token = getNextToken();
      // Did found a token ?
      if (token==null) continue;
      // Add to the list
      bf.add(token);
    }
    // returns the list
    return bf;
  }

  public String toString() {
    // cascate the call for toList()
    return toList().toString();
  }
  public static void main(String[] args) {
    
    for (int i=0;i<args.length;i++) {
      // produce the tokens print to String the object
      System.out.println(new TokenizerParamRef(args[i]));
    }
  }
}
