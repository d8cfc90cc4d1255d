package br.com.draritra.sql;

import java.sql.Types;
import java.text.DateFormat;
import java.text.ParseException;

/**
 * <p>Title: Tabela In Memory </p>
 * <p>Description: A ideia aqui é fornecer uma super fast database!!!!!
 * Talvez devamos considerar uma versao de object timers para controlar o TTL de uma linha</p>
 */

class TableRow implements DataRow {
  /**
   * Tabela proprietaria da linha
   */
  protected Table owner;
  /**
   * Indica se é uma linha de novo registro
   */
  private boolean newRecord;
  /**
   * Indica se a linha sofreu de uma modificacao
   * @see #isModified()
   */
  private boolean modifiedRecord;
  /**
   * Dados efetivos da linha
   */
  private Object[] data;
  /**
   * Vetor de mapeamento para as colunas modificadas
   */
  private boolean[] modified;
  /**
   * Tratamento de valores referenciados antes de serem modificados
   */
  public static final int OLDRECORD=1;
  public static final int NEWRECORD=2;

  /**
   * Null data marks a new record; the array is stored as given, not copied, and the modified flags
   * exist only when data is present.
   */
  public TableRow(Table owner,Object[] data) {
    this.owner = owner;
    this.data=data;
    // Se estiver nulo os dados é um novo registro
    newRecord = (data==null);
    // Inicialmente manter esta flag falsa
    modifiedRecord=false;
    if (data!=null) {
      modified = new boolean[data.length];
      for (int i=0; i<data.length;i++) {
        modified[i]=false;
      }
    }
  }
  /**
   * @param column :int
   * @param value :Object
   */
  public void setObject(int column,Object value) {
    // Columns are 1-based. A column outside 1..owner.colCount() is dropped without any error.
    try {
      // Caso o registro precise ser aumentado de tamanho para
      // receber um valor em uma coluna mais externa ainda
      // esteja preparado para isso
      checkAndGrow(column);
      // Seta o valor da flag de modificacao
      if ((data[column-1]!=null || !newRecord) && modified[column-1]==false) {
        // A cell's flag is only checked while it is false, so once set it stays true. In a new
        // record, the first write to an empty cell is never flagged; only changes to a cell that
        // already holds a value are.
        modified[column-1] = data[column-1]==null ? value!=null : !data[column-1].equals(value);
        // Adiciona o flag ao bit desta da linha
        modifiedRecord = modifiedRecord || modified[column-1];
      }
      // ao final seta a celula
      data[column-1] = value;
    } catch (ColumnOutException e) {
      // Se a coluna não existe: nem tudo está perdido
    }
  }

  public void setBoolean(int column,boolean value) {
    // Utiliza o metodo de seta objeto padrao para todos os setObject
    setObject(column,new Boolean(value));
  }
  /**
   * Apesar deste metodo existir, observe que só o double ou o long guardam ints de forma mais 
   * "emulada", atentem para isso
   */
  public void setInt(int column,int value) {
    // Values are stored as Integer, so getType reports INTEGER, and compareTo compares them as
    // int.
    setObject(column,new Integer(value));
  }

  /**
   * Calling clone on a null value throws NullPointerException; use setNull to clear a cell.
   */
  public void setDate(int column,Date value) {
    //Como estes objetos sao passados por referencia sempre efetuar uma copia
    setObject(column,value.clone());
  }

  public void setDate(int column, java.sql.Date value) {
    //Como estes objetos sao passados por referencia sempre efetuar uma copia
    setObject(column,value.clone());
  }

  /**
   * The java.util.Date is wrapped in this package's Date, not stored itself.
   */
  public void setDate(int column, java.util.Date value) {
    //No setDate jamais confie nestes objetos java.util!!!!
    setObject(column,new Date(value));
  }

  public void setDouble(int column,double value) {
    setObject(column,new Double(value));
  }
  public void setString(int column,String value) {
    setObject(column,value);
  }

  /**
   * All setters that take a name ignore unknown column names.
   */
  public void setObject(String name,Object value) {
    //O setObject generico deve ser considerado um mecanismo rapido de set!
    try {
      setObject(indexOfColumn(name),value);
    } catch (UnknownColumnNameException e) {
      //Nem tudo está perdido
    }
  }

  public void setBoolean(String name,boolean value) {
    try {
      setBoolean(indexOfColumn(name),value);
    } catch (UnknownColumnNameException e) {
    }
  }

  public void setInt(String name,int value) {
    try {
    setInt(indexOfColumn(name),value);
    } catch (UnknownColumnNameException e) {
    }
  }

  public void setDate(String name,Date value) {
    try {
      setDate(indexOfColumn(name),value);
    } catch (UnknownColumnNameException e) {
    }
  }

  public void setDate(String name, java.util.Date value) {
    try {
      setDate(indexOfColumn(name), value);
    } catch (UnknownColumnNameException e) {
    }
  }

  public void setDouble(String name,double value) {
    try {
      setDouble(indexOfColumn(name),value);
    } catch (UnknownColumnNameException e) {
    }
  }

  public void setString(String name,String value) {
    try {
      setString(indexOfColumn(name),value);
    } catch (UnknownColumnNameException e) {
    }
  }

  public void setNull(int column) {
    setObject(column,null);
  }

  public void setNull(String name) {
    setObject(name,null);
  }

  /**
   * Acertos para getObject
   * @param column
   * @return Object
   */

  public Object getObject(int column) {
    try {
      checkOutOfBounds(column);
      // Returns null both for a stored null and for a column outside the data.
      return data[column-1];
    } catch (ColumnOutException e) {
      // NULL quando a referencia está out of bounds
      return null;
    }
  }

  public Object getObject(String name) {
    try {
      return getObject(indexOfColumn(name));
    } catch (UnknownColumnNameException e) {
      // NULL para referencias inexistentes
      return null;
    }
  }

  public boolean getBoolean(int column) {
    Object obj = getObject(column);

    if (obj==null) {
      // Quando nulo o comportamento deve ser indicar falso!!
      return false;
    } else if (obj instanceof Boolean) {
      return ((Boolean)obj).booleanValue();
    } else if (obj instanceof String) {
      // Only the text "true", in any case, is true; "1" or "yes" give false.
      return "true".equalsIgnoreCase((String)obj);
    } else if (obj instanceof Number) {
      // intValue truncates first, so 0.5 gives false.
      if (((Number)obj).intValue()!=0 ) {
        return true;
      } else {
        return false;
      }
    } else {
      // Default == falso
      return false;
    }
  }

  public int getInt(int column) {
    Object obj = getObject(column);

    if (obj==null) {
      // Quando nulo o comportamento deve ser indicar 0
      return 0;
    } else if (obj instanceof String) {
      // A non-numeric string throws NumberFormatException, which is not caught here.
      return Integer.parseInt((String)obj);
    } else if (obj instanceof Number) {
      return ((Number)obj).intValue();
    } else {
      // Default == 0
      return 0;
    }
  }

  public Date getDate(int column) {
    Object obj = getObject(column);

    if (obj==null) {
      // Quando nulo o comportamento deve ser indicar o valor nulo
      return null;
    } else if (obj instanceof String) {
      try {
        return Date.parseDate((String) obj);
      } catch (ParseException e) {
        // A string that cannot be parsed gives a new Date() rather than null.
        return new Date();
      }
    } else if (obj instanceof Number) {
      // The value is narrowed to int first, so a long above Integer.MAX_VALUE wraps before
      // conversion.
      return new Date(((Number)obj).intValue());
    } else {
      // Any other non-null value is cast to java.sql.Date, and any other type throws
      // ClassCastException.
      return new Date((java.sql.Date)obj);
    }
  }

  public double getDouble(int column) {
    Object obj = getObject(column);

    if (obj==null) {
      // Quando nulo o comportamento deve ser indicar 0
      return 0;
    } else if (obj instanceof String) {
      return Double.parseDouble((String)obj);
    } else if (obj instanceof Number) {
      return ((Number)obj).doubleValue();
    } else {
      // Default == 0
      return 0;
    }
  }

  public String getString(int column) {
    Object obj = getObject(column);

    if (obj==null) {
      // Quando nulo o comportamento deve ser indicar vazio
      return "";
    } else if (obj instanceof Date) {
      try {
        // Quando for uma data deve-se trabalhar de forma inteligente
        return DateFormat.getDateInstance().format(obj);
      } catch (Exception e) {
        return obj.toString();
      }
    } else {
      return obj.toString();
    }
  }
  /**
   * Acertos para get por nome das colunas
   */
  public boolean getBoolean(String name) {
    try {
      return getBoolean(indexOfColumn(name));
    } catch (UnknownColumnNameException e) {
      return false;
    }
  }

  public int getInt(String name) {
    try {
      return getInt(indexOfColumn(name));
    } catch (UnknownColumnNameException e) {
      return 0;
    }
  }

  public Date getDate(String name) {
    try {
      return getDate(indexOfColumn(name));
    } catch (UnknownColumnNameException e) {
      // An unknown name gives a new Date(), but a missing or empty column in getDate(int) gives
      // null.
      return new Date();
    }
  }

  public double getDouble(String name) {
    try {
      return getDouble(indexOfColumn(name));
    } catch (UnknownColumnNameException e) {
      return 0.0;
    }
  }

  public String getString(String name) {
    try {
      return getString(indexOfColumn(name));
    } catch (UnknownColumnNameException e) {
      return "";
    }
  }

  /**
   * Determina se existe alguma modificacao nesta linha
   * @return boolean
   */

  public boolean isModified() {
    return modifiedRecord;
  }
  /**
   * Determina se a coluna especifica foi modificada
   * @return boolean
   */

  public boolean isModified(int column) {
    try {
      // Bounds come from the owner's column count, not the data length. An index past the flags
      // array throws and is caught, giving false.
      checkColumnBounds(column);
      if (modified==null) return false;
      return modified[column-1];
    } catch (Exception e) {
      return false;
    }
  }
  /**
   * Determina se a coluna especifica foi modificada através do nome
   * @return boolean
   */

  public boolean isModified(String name) {
    try {
      return isModified(indexOfColumn(name));
    } catch (UnknownColumnNameException e) {
      return false;
    }
  }

  public boolean isNull(int column) {
    try {
      // Um objeto nulo entao é nulo
      if (getObject(column)==null) return true;

      // Não está nulo ...
      return false;
    } catch (Exception e) {
      // Excessoes estouradas? melhor considerar nulo ...
      return true;
    }
  }

  public boolean isNull(String name) {
    try {
      // Um objeto nulo entao é nulo
      if (getObject(name)==null) return true;

      // Não está nulo ...
      return false;
    } catch (Exception e) {
      // Excessoes estouradas? melhor considerar nulo ...
      return true;
    }
  }
  /**
   * Determina o tipo de dado que a celula possui
   * @param name String
   * @return int
   * @todo Adicionar suporte a BLOB e CLOB
   */
  public int getType(String name) {
    // This goes to owner.indexOfColumn directly. An unknown name gives a negative index, which
    // getObject maps to null and therefore to Types.OTHER.
    return getType(owner.indexOfColumn(name));
  }

  public int getType(int column) {
    Object obj = getObject(column);

    if (obj==null) {
      // Empty or missing cells report OTHER, not Types.NULL.
      return Types.OTHER;
    } else if (obj instanceof Boolean) {
      return Types.BIT;
    } else if (obj instanceof Integer) {
      return Types.INTEGER;
    } else if (obj instanceof Double) {
      return Types.DOUBLE;
    } else if (obj instanceof Date) {
      return Types.DATE;
    } else if (obj instanceof String) {
      return Types.VARCHAR;
    } else {
      return Types.OTHER;
    }
  }
  /**
   * Remove a linha
   */
  public void destroy() {
    // Desvincular somente ...
    data=null;
    // Once unlinked, any call that consults owner, such as a getter, a setter or colCount, throws
    // NullPointerException.
    owner=null;
  }
  /**
   * Retorna o indice em que a coluna está posicionada
   * @param name String
   * @throws UnknownColumnNameException
   * @return int
   */
  public int indexOfColumn(String name) throws UnknownColumnNameException {
    // retorna o indice
    int index = owner.indexOfColumn(name);
    // verifica se o index não existe
    if (index < 0) throw new UnknownColumnNameException("Coluna " + name //
                                                        + " inexistente");
    // Retornar o indice apenas !
    return index;
  }

  /**
   * Compara a linha em si com outra linha utilizando os indices correpondentes das colunas
   * @param sourceCol int
   * @param row DataRow
   * @param destCol int
   * @return int
   */

  public int compareTo(int sourceCol, DataRow row, int destCol) {
    // Ordering puts nulls last, true before false, and numbers in ascending order. The other row's
    // value is converted to this cell's type.
    Object curElem = this.getObject(sourceCol);
    // Se estivermos tratando de um elemento nulo
    if (curElem==null) {
      if (row.getObject(destCol)==null) {
        return 0;
      } else {
        return 1;
      }
    } else if (curElem instanceof Boolean) {
      if (((Boolean) curElem).booleanValue()) {
        // Verdade ...
        if (row.getBoolean(destCol)) {
          // Mais se tiver veridade na outra que seja igual ...
          return 0;
        } else {
          return -1;
        }
      } else {
        // Falso ...
        if (row.getBoolean(destCol)) {
          // Que seja o outro diferente para ajudar
          return 1;
        } else {
          return 0;
        }
      }
    } else if (curElem instanceof Integer){
      // The other cell is read through getInt, so a non-numeric string there throws
      // NumberFormatException.
      return Integer.compare(((Integer)curElem).intValue(), row.getInt(destCol));
    } else if (curElem instanceof Number) {
      double elem,objelem;
      elem = ((Number)curElem).doubleValue();
      // NaN is never equal or greater, so any comparison with NaN returns -1.
      objelem = row.getDouble(destCol);
      // Retornar valor conforme a filosofia
      if (elem==objelem) {
        return 0;
      } else if (elem > objelem) {
        return 1;
      } else {
        return -1;
      }
    } else {
      /**
       * @todo ATENÇÃO SOMENTE UMA CONVERSÃO SIMPLES, PREPARADA PARA NÃO
       * CONSIDERAR SOMENTE DADO DE MAIOR, MENOR OU IGUAL CASOS MAIS PRECISOS
       * DEVEM SER TESTADOS AGORA!!!!!!
       */
      Object other = row.getObject(destCol);
      // Returns -1 here because a null on the other side sorts last, as in the first branch.
      if (other==null) return -1;
      if (curElem instanceof Comparable && curElem.getClass().isInstance(other))
        return ((Comparable)curElem).compareTo(other);
      // For values of different classes, the string forms are compared, so "10" comes before "9".
      return curElem.toString().compareTo(other.toString());
    }
  }
  /**
   * Clona um Record do banco..
   */
  public Object clone() {
    // The copy has no owner and must be attached before bounds checks work. Only the array is
    // copied; the cell objects are shared.
    TableRow newRow = new TableRow(null,data==null ? null : data.clone());
    newRow.newRecord = newRecord;
    newRow.modifiedRecord = modifiedRecord;
    // copiar o vetor de atualizacao
    for (int i=0;data!=null && i<modified.length;i++) newRow.modified[i]=modified[i];
    return newRow;
  }
  /**
   * Retorna o numero de colunas do registro
   * @return int
   */
  public int colCount() {
    // This is the table's column count, which may exceed the data length of this row.
    return owner.colCount();
  }
  /**
   * Checa o limite de colunas (este metodo rejeita colunas que não existem)
   */
  private void checkColumnBounds(int column)
          throws ColumnOutOfBoundsException {
    // Existe coluna ?
    if (column <= 0 || column > owner.colCount()) {
      // Throws a exception
      throw new ColumnOutOfBoundsException("Fora do limite : " + column);
    }
  }

  /**
   * A stored null is reported the same way as a missing cell, which is why getObject returns null
   * for both.
   */
  private void checkOutOfBounds(int column)
      throws ColumnOutException {
    // Existe coluna ?
    checkColumnBounds(column);

    // Fora dos dados objeto nulo
    if (data==null || data.length<column || data[column-1]==null) {
      throw new ColumnOutOfDataException("Não existe informaçao para esta coluna");
    }
  }
  /**
   * Analisa a necessidade de uma nova reestruturação da matriz
   * @throws ColumnOutException caso a coluna não exista
   */
  private void checkAndGrow(int column)
      throws ColumnOutException {
    // Existe coluna ?

    checkColumnBounds(column);

    // Fora dos dados objeto nulo
    if (data==null) {
      // The array grows only up to the requested column. For example, with data length 3, setting
      // column 5 gives length 5.
      data = new Object[column];
    } else if (data.length<column) {
      Object[] temp = new Object[column];
      System.arraycopy(data,0,temp,0,data.length);
      data = temp;
    }

    // Controlar as colunas modificadas
    if (modified==null) {
      modified = new boolean[data.length];
      for (int i=0;i<modified.length;i++) {
        modified[i]=false;
      }
    } else {
      // The flags array is reallocated to data.length on every call, and new positions start
      // false.
      int j = modified.length;
      boolean[] temp = new boolean[data.length];
      System.arraycopy(modified,0,temp,0,modified.length);
      modified = temp;
      // Inicializar como falso as novas posicoes
      for (int i=j;i<modified.length;i++) { modified[i]=false; }
    }
  }
}
