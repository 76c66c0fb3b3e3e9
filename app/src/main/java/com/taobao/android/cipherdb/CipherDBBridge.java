/*
 * Declares the JNI entry points into the native cipherdb library, which does all the database
 * work; the Java side only passes handles and values. Database and statement handles are long
 * values. getDBHandleInstance gives the database handle that openDB opens, and createStatement
 * turns that handle plus SQL into a statement handle, which the bind, exec, step, column and
 * closeStatement calls take. Every call carries a threadSafe flag chosen by the caller:
 * CipherDatabase passes its own field, and CipherDBStatement always passes false.
 */
package com.taobao.android.cipherdb;

public class CipherDBBridge {

    static {
        // A load failure is swallowed here, so the class still initializes and the first native
        // call throws UnsatisfiedLinkError instead; callers catch Error and zero their handle for
        // that reason.
        try {
            System.loadLibrary("cipherdb-0.0.1");
        } catch (Throwable e) {
        }
    }

    /**
     * Allocates the handle that openDB then opens; CipherDatabase calls the two back to back.
     */
    public native long getDBHandleInstance();

    /**
     * key is null when CipherDatabase was built without one; version comes from its constructor.
     */
    public native int openDB(long nativeCipherDBInstance, boolean threadSafe, String dbPath, int openFlag, String key, int version);

    /**
     * The bind overloads take a 1-based parameter index, matching bindParam's i + 1.
     */
    public native int bind(long nativeCipherDBInstance, boolean threadSafe, int index, byte[] value) throws CipherDBException;

    public native int bind(long nativeCipherDBInstance, boolean threadSafe, int index, double value) throws CipherDBException;

    public native int bind(long nativeCipherDBInstance, boolean threadSafe, int index, int value) throws CipherDBException;

    public native int bind(long nativeCipherDBInstance, boolean threadSafe, int index, String value) throws CipherDBException;

    /**
     * The value-less form is what bindParam calls for a null parameter.
     */
    public native int bind(long nativeCipherDBInstance, boolean threadSafe, int index) throws CipherDBException;

    public native int clearBindings(long nativeCipherDBInstance, boolean threadSafe) throws CipherDBException;

    public native int getParamCount(long nativeCipherDBInstance, boolean threadSafe) throws CipherDBException;

    /**
     * The column readers are static and receive the statement handle from CipherDBStatement,
     * despite the parameter name.
     */
    public static native byte[] getColumnBytes(long nativeCipherDBInstance, boolean threadSafe, int index) throws CipherDBException;

    public static native byte[] getColumnBytes(long nativeCipherDBInstance, boolean threadSafe, String name) throws CipherDBException;

    public static native double getColumnDouble(long nativeCipherDBInstance, boolean threadSafe, int index) throws CipherDBException;

    public static native double getColumnDouble(long nativeCipherDBInstance, boolean threadSafe, String name) throws CipherDBException;

    public static native int getColumnCount(long nativeCipherDBInstance, boolean threadSafe) throws CipherDBException;

    public static native int getColumnInt(long nativeCipherDBInstance, boolean threadSafe, int index) throws CipherDBException;

    public static native int getColumnInt(long nativeCipherDBInstance, boolean threadSafe, String name) throws CipherDBException;

    public static native long getColumnLong(long nativeCipherDBInstance, boolean threadSafe, int index) throws CipherDBException;

    public static native long getColumnLong(long nativeCipherDBInstance, boolean threadSafe, String name) throws CipherDBException;

    public static native String getColumnName(long nativeCipherDBInstance, boolean threadSafe, int index) throws CipherDBException;

    public static native String getColumnString(long nativeCipherDBInstance, boolean threadSafe, int index) throws CipherDBException;

    public static native String getColumnString(long nativeCipherDBInstance, boolean threadSafe, String name) throws CipherDBException;

    public static native int getColumnType(long nativeCipherDBInstance, boolean threadSafe, int index) throws CipherDBException;

    public static native int getColumnType(long nativeCipherDBInstance, boolean threadSafe, String name) throws CipherDBException;

    /**
     * Static, so it needs no open database; CipherDatabase turns an Error here into an empty
     * string.
     */
    public static native String getErrorMsg(int i);

    public native int beginTransaction(long nativeCipherDBInstance, boolean threadSafe) throws CipherDBException;

    public native int setTransactionSuccessful(long nativeCipherDBInstance, boolean threadSafe);

    public native int endTransaction(long nativeCipherDBInstance, boolean threadSafe);

    public native long createStatement(long nativeCipherDBInstance, boolean threadSafe, String sql) throws CipherDBException;

    public static native int closeStatement(long nativeStatementInstance, boolean threadSafe) throws CipherDBException;

    public native int execStatement(long nativeStatementInstance, boolean threadSafe) throws CipherDBException;

    /**
     * Its boolean result is passed straight out of CipherDBStatement.step.
     */
    public static native boolean execStepStatement(long nativeStatementInstance, boolean threadSafe) throws CipherDBException;

    public static native int getColumnIndex(long nativeStatementInstance, boolean threadSafe, String name) throws CipherDBException;

    public native int execSQL(long nativeCipherDBInstance, boolean threadSafe, String sql) throws CipherDBException;

    /**
     * The whole sqlGroup string goes down in one call; here the flag comes after the SQL, unlike
     * in the other methods.
     */
    public native int execBatchUpdate(long nativeCipherDBInstance, String sqlGroup, boolean threadSafe) throws CipherDBException;

    public native void close(long nativeCipherDBInstance);

    public native int reset(long nativeCipherDBInstance, boolean threadSafe) throws CipherDBException;

    public native int getChangeCount(long nativeCipherDBInstance, boolean ifavailable, boolean threadSafe);
}
