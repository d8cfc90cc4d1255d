/*
 * Contract for a single typed value with one getter and one setter per Java and SQL-like type. It
 * also reports its type code, whether it is null, and whether it is a matrix or a struct. It is
 * comparable through the raw Comparable interface.
 */
package br.com.draritra.util;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Date;

public interface DataValue extends Comparable {

    public boolean getBoolean();

    public byte getByte();

    public short getShort();

    public int getInt();

    public long getLong();

    public float getFloat();

    public double getDouble();

    public Date getDate();

    /**
     * Date, time and timestamp getters all return java.util.Date; the contract does not say how
     * they differ.
     */
    public Date getTime();

    public Date getTimestamp();

    public BigInteger getBigInt();

    public BigDecimal getBigDec();

    public String getString();

    public Object getObject();

    public void setBoolean(boolean value);

    public void setByte(byte value);

    public void setShort(short value);

    public void setInt(int value);

    public void setLong(long value);

    public void setFloat(float value);

    public void setDouble(double value);

    public void setDate(Date value);

    public void setTime(Date value);

    public void setTimestamp(Date value);

    public void setBigInt(BigInteger value);

    public void setBigDec(BigDecimal value);

    public void setString(String value);

    public void setObject(Object value);

    /**
     * Copies its content from another value of the same interface.
     */
    public void setValue(DataValue value);

    /**
     * The meaning of the returned code is left to implementations.
     */
    public int getType();

    public boolean isNull();

    public boolean isMatrix();

    public boolean isStruct();

}
