package br.com.draritra.sql;

/**
 * Row access by field name: typed setters and getters, a null check and null setter, a per-field
 * change check and the field's type code. setDate accepts either this package's Date or
 * java.util.Date, while getDate returns this package's Date.
 */
public interface DataRowNamed {
    void setObject(String fieldName,Object value);

    void setBoolean(String fieldName,boolean value);

    void setInt(String fieldName,int value);

    void setDate(String fieldName,br.com.draritra.sql.Date value);

    void setDate(String fieldName,java.util.Date value);

    void setDouble(String fieldName,double value);

    void setString(String fieldName,String value);

    Object getObject(String fieldName);

    boolean getBoolean(String fieldName);

    int getInt(String fieldName);

    br.com.draritra.sql.Date getDate(String fieldName);

    double getDouble(String fieldName);

    String getString(String fieldName);

    boolean isModified(String fieldName);

    void setNull(String fieldName);

    boolean isNull(String fieldName);

    int getType(String fieldName);
}
