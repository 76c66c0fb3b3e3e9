/*
 * Lazily created singleton that owns one native manager handle and funnels all database and cursor
 * work into static native methods, passing that handle first. Database objects supply the database
 * path and SQL, and CursorImpl supplies the cursor handle that nativeQuery returned. The protected
 * wrappers here only prepend the manager handle. openOrCreateDatabase makes no native call; the
 * path is used only by each later operation.
 */
package com.taobao.android.velsaro.datacollector.sqlite;

public class DbManager {

	private static DbManager sInstance;

	/**
	 * The handle is read once here. Field initialisers run before this body, so the 0 initialiser
	 * below does not overwrite it.
	 */
	private DbManager() {
		nativeHandle = nativeGetNativeHandle();
	}

	private long nativeHandle = 0; // store the global pointer of DbManager

	/**
	 * Created on first use; every Database and CursorImpl call goes through this same instance and
	 * so through the same manager handle.
	 */
	public static DbManager getInstance() {
		if (sInstance == null){
			sInstance = new DbManager();
		}
		return sInstance;
	}

	/**
	 * Passes basePath to the native manager; nothing is stored on the Java side.
	 */
	public void setBasePath(String basePath) {
		nativeSetBasePath(this.nativeHandle, basePath);
	}

	/**
	 * Only wraps the path. An empty path yields a Database whose operations all return their
	 * failure defaults.
	 */
	public Database openOrCreateDatabase(String pathName) {
		return new Database(pathName);
	}

	protected int nativeUpdate(String dbName, String sql, String[] params){
		return nativeUpdate(nativeHandle, dbName, sql, params);
	}

	protected int nativeDelete(String dbName, String sql, String[] params){
		return nativeDelete(nativeHandle, dbName, sql, params);
	}

	protected long nativeQuery(String dbName, String sql, String[] params){
		return nativeQuery(nativeHandle, dbName, sql, params);
	}

	protected boolean nativeExecSQL(String dbPath, String sql, String[] args){
		return nativeExecSQL(nativeHandle, dbPath, sql, args);
	}

	/**
	 * The String argument is the database path from Database, and the call goes through
	 * getInstance, which is this same singleton.
	 */
	protected void nativeBeginTransaction(String nativeHandle){
		DbManager.getInstance().nativeBeginTransaction(this.nativeHandle, nativeHandle);
	}

	protected void nativeSetTransactionSuccessful(String nativeHandle){
		DbManager.getInstance().nativeSetTransactionSuccessful(this.nativeHandle, nativeHandle);
	}

	protected void nativeEndTransaction(String nativeHandle){
		DbManager.getInstance().nativeEndTransaction(this.nativeHandle, nativeHandle);
	}

	/**
	 * Here too the String named nativeHandle carries the database path, while this.nativeHandle is
	 * the manager handle.
	 */
	protected int nativeInsert(String nativeHandle, String sql, String[] params) {
		return nativeInsert(this.nativeHandle, nativeHandle, sql, params);
	}
	
	protected boolean nativeCursorMoveToNext(long nativeCursorHandle){
		return nativeCursorMoveToNext(this.nativeHandle, nativeCursorHandle);
	}

	protected int nativeCursorGetColumnCount(long nativeCursorHandle){
		return nativeCursorGetColumnCount(this.nativeHandle, nativeCursorHandle);
	}

	protected int nativeCursorGetInt(long nativeCursorHandle, int index){
		return nativeCursorGetInt(this.nativeHandle, nativeCursorHandle, index);
	}

	protected String nativeCursorGetString(long nativeCursorHandle, int index){
		return nativeCursorGetString(this.nativeHandle, nativeCursorHandle, index);
	}

	protected long nativeCursorGetLong(long nativeCursorHandle, int index){
		return nativeCursorGetLong(this.nativeHandle, nativeCursorHandle, index);
	}
	
	protected float nativeCursorGetFloat(long nativeCursorHandle, int index){
		return nativeCursorGetFloat(this.nativeHandle, nativeCursorHandle, index);
	}
	
	protected int nativeCursorGetCount(long nativeCursorHandle){
		return nativeCursorGetCount(this.nativeHandle, nativeCursorHandle);
	}

	protected int nativeCursorGetColumnIndex(long nativeCursorHandle, String name){
		return nativeCursorGetColumnIndex(this.nativeHandle, nativeCursorHandle, name);
	}

	protected void nativeCursorClose(long nativeCursorHandle){
		nativeCursorClose(this.nativeHandle, nativeCursorHandle);
	}

	/**
	 * Native entry points, all static. Each receives the manager handle as its first argument, so
	 * they are reached only through an instance.
	 */
	private static native void nativeSetBasePath(long nativeManagerHandle, String basepath);

	private static native long nativeGetNativeHandle();

	private static native int nativeInsert(long nativeManagerHandle, String dbPath, String sql,
			String[] args);

	private static native int nativeUpdate(long nativeManagerHandle, String dbPath, String sql,
			String[] args);

	private static native int nativeDelete(long nativeManagerHandle, String dbPath, String sql,
			String[] args);

	/**
	 * The returned long becomes a CursorImpl handle, where 0 is treated as no cursor.
	 */
	private static native long nativeQuery(long nativeManagerHandle, String dbPath, String sql,
			String[] args);

	private static native boolean nativeExecSQL(long nativeManagerHandle, String dbPath, String sql,
			String[] args);

	private static native void nativeBeginTransaction(long nativeManagerHandle, String dbPath);
	
	private static native void nativeSetTransactionSuccessful(long nativeManagerHandle, String dbPath);
	
	private static native void nativeEndTransaction(long nativeManagerHandle, String dbPath);

	/**
	 * The cursor natives take the handle from nativeQuery plus, for reads, a column index.
	 */
	private static native boolean nativeCursorMoveToNext(long nativeHandle,
			long nativeCursorHandle);

	private static native int nativeCursorGetColumnCount(long nativeHandle,
			long nativeCursorHandle);

	private static native int nativeCursorGetInt(long nativeHandle, long nativeCursorHandle,
			int index);

	private static native String nativeCursorGetString(long nativeHandle, long nativeCursorHandle,
			int index);

	private static native long nativeCursorGetLong(long nativeHandle, long nativeCursorHandle,
			int index);

	private static native float nativeCursorGetFloat(long nativeHandle, long nativeCursorHandle,
			int index);

	private static native int nativeCursorGetCount(long nativeHandle, long nativeCursorHandle);

	private static native int nativeCursorGetColumnIndex(long nativeHandle, long nativeCursorHandle,
			String name);
	
	/**
	 * Called by CursorImpl.close for a non-zero handle, after which CursorImpl sets its handle to
	 * 0.
	 */
	private static native void nativeCursorClose(long nativeHandle,	long nativeCursorHandle);
}
