/*
 * Wraps a CipherResultSet and passes cursor movement, column reads and column metadata straight to
 * it, adding only a close notification. Each getter exists in an index form and a column-name
 * form, and both return whatever the wrapped set returns for the current row. Closing goes through
 * close(), which first closes the wrapped set and then tells an optional listener.
 */
package com.taobao.android.alivfsdb;

import com.taobao.android.cipherdb.CipherResultSet;

public class AliResultSet {
    /**
     * Type ID for INTEGER.
     */
    public static final int TYPE_INTEGER = 1;

    /**
     * Type ID for FLOAT.
     */
    public static final int TYPE_FLOAT = 2;

    /**
     * Type ID for TEXT.
     */
    public static final int TYPE_TEXT = 3;

    /**
     * Type ID for BLOB.
     */
    public static final int TYPE_BLOB = 4;

    /**
     * Type ID for NULL.
     */
    public static final int TYPE_NULL = 5;

    /**
     * Must be non-null, since every method here dereferences it without a check.
     */
    CipherResultSet cipherResultSet = null;

    public AliResultSet(CipherResultSet cipherResultSet) {
        this.cipherResultSet = cipherResultSet;
    }

    /**
     * Optional and single: a later setOnCloseListener call replaces the earlier listener.
     */
    private IResultSetCloseListener closeListener;

    public void setOnCloseListener(IResultSetCloseListener closeListener) {
        this.closeListener = closeListener;
    }

    /**
     * The wrapped set is closed before the listener runs, so the listener sees an already closed
     * set; if that close throws, the listener is not called.
     */
    public void close() {
        this.cipherResultSet.close();
        if (this.closeListener != null) {
            this.closeListener.onResultSetClose();
        }
    }

    /**
     * All getters read from the row the wrapped set is positioned on after this call.
     */
    public boolean next() {
        return this.cipherResultSet.next();
    }

    public int getInt(int index) {
        return this.cipherResultSet.getInt(index);
    }

    /**
     * Name lookup is done by the wrapped set; getColumnIndex below exposes the same mapping
     * directly.
     */
    public int getInt(String columnName) {
        return this.cipherResultSet.getInt(columnName);
    }

    public long getLong(int index) {
        return this.cipherResultSet.getLong(index);
    }

    public long getLong(String columnName) {
        return this.cipherResultSet.getLong(columnName);
    }

    public double getDouble(int index) {
        return this.cipherResultSet.getDouble(index);
    }

    public double getDouble(String columnName) {
        return this.cipherResultSet.getDouble(columnName);
    }

    public String getString(int index) {
        return this.cipherResultSet.getString(index);
    }

    public String getString(String columnName) {
        return this.cipherResultSet.getString(columnName);
    }

    public byte[] getBytes(int index) {
        return this.cipherResultSet.getBytes(index);
    }

    public byte[] getBytes(String columnName) {
        return this.cipherResultSet.getBytes(columnName);
    }

    /**
     * Returns the wrapped set's type code unchanged, with no mapping onto the TYPE_ constants
     * above.
     */
    public int getType(int index) {
        return this.cipherResultSet.getType(index);
    }

    public int getType(String columnName) {
        return this.cipherResultSet.getType(columnName);
    }

    public int getColumnIndex(String columnName) {
        return this.cipherResultSet.getColumnIndex(columnName);
    }

    public String getColumnName(int columnIndex) {
        return this.cipherResultSet.getColumnName(columnIndex);
    }

    public int getColumnCount() {
        return this.cipherResultSet.getColumnCount();
    }
}
