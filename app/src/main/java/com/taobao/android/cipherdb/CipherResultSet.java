/*
 * Reads rows from a native statement handle that CipherDB.execQuery prepared and bound. next steps
 * the statement to the following row, and the getters read a column of the current row by index or
 * by name through static CipherDBBridge calls. If the bridge throws an Error, statementHandle
 * becomes 0 and the getter returns its default (0, -1 or null), so a failure looks like a real
 * zero or null value and later calls pass 0 to the bridge. close releases the statement and clears
 * the handle.
 */
package com.taobao.android.cipherdb;

public class CipherResultSet {

    /**
     * Constants to compare with the value getType returns.
     */
    public static final int TYPE_INTEGER = 1;
    public static final int TYPE_FLOAT = 2;
    public static final int TYPE_TEXT = 3;
    public static final int TYPE_BLOB = 4;
    public static final int TYPE_NULL = 5;

    long statementHandle = 0;
    /**
     * Passed with every bridge call; it starts as false here, unlike the true that CipherDB
     * passes.
     */
    boolean threadSafe = false;

    public CipherResultSet(long statementHandle) {
        this.statementHandle = statementHandle;
    }

    /**
     * Returns the bridge's code, or 0 when the bridge throws an Error. The handle is cleared in
     * both cases, so a second close passes 0 to the bridge.
     */
    public int close() {
        int errorCode = 0;
        try {
            errorCode = CipherDBBridge.closeStatement(statementHandle, threadSafe);
        }catch (Error e){
            statementHandle = 0;
        }
        statementHandle = 0;
        return errorCode;
    }

    /**
     * Returns false at the end of rows; a step error is rethrown.
     */
    public boolean next() {
        // An Error from the bridge returns false and clears the handle, so a read loop ends
        // exactly as it would at the last row.
        boolean isNext = false;
        try {
            isNext = CipherDBBridge.execStepStatement(statementHandle, threadSafe);
        } catch (CipherDBException e) {
            throw e;
        } catch (Error e) {
            statementHandle = 0;
        }
        return isNext;
    }

    /**
     * Returns 0 both for a stored 0 and when the bridge throws an Error; getType can tell them
     * apart while the handle is valid.
     */
    public long getLong(int column) {
        long value = 0;
        try {
            value = CipherDBBridge.getColumnLong(statementHandle, threadSafe, column);
        }catch (Error e){
            statementHandle = 0;
        }
        return value;
    }

    public String getString(int column) {
        String value = null;
        try {
            value = CipherDBBridge.getColumnString(statementHandle, threadSafe, column);
        } catch (Error e) {
            statementHandle = 0;
        }
        return value;
    }

    public byte[] getBytes(int column) {
        byte[] value = null;
        try {
            value = CipherDBBridge.getColumnBytes(statementHandle, threadSafe, column);
        } catch (Error e) {
            statementHandle = 0;
        }
        return value;
    }

    public int getInt(int column) {
        int value = 0;
        try {
            value = CipherDBBridge.getColumnInt(statementHandle, threadSafe, column);
        } catch (Error e) {
            statementHandle = 0;
        }
        return value;
    }

    /**
     * Looks the column up by name in the bridge, not through getColumnIndex here.
     */
    public int getInt(String columnName) {
        int value = 0;
        try {
            value = CipherDBBridge.getColumnInt(statementHandle, threadSafe, columnName);
        } catch (Error e) {
            statementHandle = 0;
        }
        return value;
    }

    public long getLong(String columnName) {
        long value = 0;
        try {
            value = CipherDBBridge.getColumnLong(statementHandle, threadSafe, columnName);
        } catch (Error e) {
            statementHandle = 0;
        }
        return value;
    }

    public double getDouble(int column) {
        double value = 0;
        try {
            value = CipherDBBridge.getColumnDouble(statementHandle, threadSafe, column);
        } catch (Error e) {
            statementHandle = 0;
        }
        return value;
    }

    public double getDouble(String columnName) {
        double value = 0;
        try {
            value = CipherDBBridge.getColumnDouble(statementHandle, threadSafe, columnName);
        } catch (Error e) {
            statementHandle = 0;
        }
        return value;
    }

    public String getString(String columnName) {
        String value = null;
        try {
            value = CipherDBBridge.getColumnString(statementHandle, threadSafe, columnName);
        } catch (Error e) {
            statementHandle = 0;
        }
        return value;
    }

    public byte[] getBytes(String columnName) {
        byte[] value = null;
        try {
            value = CipherDBBridge.getColumnBytes(statementHandle, threadSafe, columnName);
        } catch (Error e) {
            statementHandle = 0;
        }
        return value;
    }

    public int getType(int column) {
        int value = 0;
        try {
            value = CipherDBBridge.getColumnType(statementHandle, threadSafe, column);
        } catch (Error e) {
            statementHandle = 0;
        }
        return value;
    }

    public int getType(String columnName) {
        int value = 0;
        try {
            value = CipherDBBridge.getColumnType(statementHandle, threadSafe, columnName);
        } catch (Error e) {
            statementHandle = 0;
        }
        return value;
    }

    /**
     * Starts at -1, so -1 is returned when the bridge throws an Error.
     */
    public int getColumnIndex(String columnName) {
        int value = -1;
        try {
            value = CipherDBBridge.getColumnIndex(statementHandle, threadSafe, columnName);
        } catch (Error e) {
            statementHandle = 0;
        }
        return value;
    }

    public String getColumnName(int column) {
        String value = null;
        try {
            value = CipherDBBridge.getColumnName(statementHandle, threadSafe, column);
        } catch (Error e) {
            statementHandle = 0;
        }
        return value;
    }

    /**
     * Returns 0 if the bridge throws an Error, which cannot be told apart from a statement with no
     * columns.
     */
    public int getColumnCount() {
        int value = 0;
        try {
            value = CipherDBBridge.getColumnCount(statementHandle, threadSafe);
        } catch (Error e) {
            statementHandle = 0;
        }
        return value;
    }
}
