package br.com.draritra.sql;

/**
 * Row access by column position: typed setters and getters, null checks and a null setter, per-row
 * and per-column change checks, the column count and type code, and a comparison of one column
 * with a column of another row; the same operations by field name come from DataRowNamed.
 */
public interface DataRow extends DataRowNamed {
    void setObject(int column,Object value);

    void setBoolean(int column,boolean value);

    void setInt(int column,int value);

    void setDate(int column,br.com.draritra.sql.Date value);

    void setDate(int column,java.util.Date value);

    void setDouble(int column,double value);

    void setString(int column,String value);

    Object getObject(int column);

    boolean getBoolean(int column);

    int getInt(int column);

    br.com.draritra.sql.Date getDate(int column);

    double getDouble(int column);

    String getString(int column);

    boolean isModified();

    boolean isModified(int column);

    int compareTo(int column,DataRow other,int otherColumn);

    void setNull(int column);

    boolean isNull(int column);

    int colCount();

    int getType(int column);
}
