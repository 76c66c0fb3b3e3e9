/*
 * Names one database by its path and runs SQL on it through the DbManager singleton, which adds
 * the native manager handle; no native state is held here. Each call first converts its parameters
 * to strings. An empty path turns writes into -1, execSQL into false, query into a CursorImpl with
 * handle 0, and the transaction calls into no-ops.
 */
package com.taobao.android.velsaro.datacollector.sqlite;

import android.text.TextUtils;
import android.util.Log;

public class Database {
	public static final String TAG = "EdgeCompute";
	private String mDbName = null;
	
	public Database(String dbPath){
		mDbName = dbPath;
	}
	
	public int insert(String sql, Object[] params) {
		if (TextUtils.isEmpty(mDbName)){
			Log.w(TAG, "Database nativeHandle is 0");
			return -1;
		}
		
		String[] args = argsToStringArray(params);
		
		return DbManager.getInstance().nativeInsert(mDbName, sql, args);
	}
	
	public int update(String sql, Object[] params){
		if (TextUtils.isEmpty(mDbName)){
			Log.w(TAG, "Database nativeHandle is 0");
			return -1;
		}
		
		String[] args = argsToStringArray(params);
       
		return DbManager.getInstance().nativeUpdate(mDbName, sql, args);
	}
	
	public int delete(String sql, Object[] params){
		if (TextUtils.isEmpty(mDbName)){
			Log.w(TAG, "Database nativeHandle is 0");
			return -1;
		}
		
		String[] args = argsToStringArray(params);

		return DbManager.getInstance().nativeDelete(mDbName, sql, args);
	}
	
	public Cursor query(String sql, Object[] params){
		if (TextUtils.isEmpty(mDbName)){
			Log.w(TAG, "Database nativeHandle is 0");
			return new CursorImpl(0);
		}

		String[] args = argsToStringArray(params);

		long nativeCursorHandle = DbManager.getInstance().nativeQuery(mDbName, sql, args);
		// The returned cursor holds nativeCursorHandle until its close passes it to
		// nativeCursorClose.
		return new CursorImpl(nativeCursorHandle);
	}
	
	public boolean execSQL(String sql, Object[] params){
		if (TextUtils.isEmpty(mDbName)){
			Log.w(TAG, "Database nativeHandle is 0");
			return false;
		}
		
		String[] args = argsToStringArray(params);
		
		return DbManager.getInstance().nativeExecSQL(mDbName, sql, args);
	}
	
	public void beginTransaction(){
		if (!TextUtils.isEmpty(mDbName)){
			DbManager.getInstance().nativeBeginTransaction(mDbName);
		}
	}
	
	public void setTransactionSuccessful(){
		if (!TextUtils.isEmpty(mDbName)){
			DbManager.getInstance().nativeSetTransactionSuccessful(mDbName);
		}
	}

	public void endTransaction(){
		if (!TextUtils.isEmpty(mDbName)){
			DbManager.getInstance().nativeEndTransaction(mDbName);
		}
	}
	
	/**
	 * Only logs when the path is empty; it makes no native call either way.
	 */
	public void close(){
		if (TextUtils.isEmpty(mDbName)){
			Log.w(TAG, "Database had been closed");
		}
	}
	
	/**
	 * Returns null for a null or empty array. Null elements become the text "NULL", numbers and
	 * strings their plain text, and any other type its toString after a warning. For example, {5,
	 * null, "a"} becomes {"5", "NULL", "a"}.
	 */
	private String[] argsToStringArray(Object[] params) {
		if (params == null || params.length <= 0)
			return null;
		
		String[] args = new String[params.length];
		for (int i = 0; i < params.length; ++i) {
			Object value = params[i];
			if (value == null) {
				args[i] = "NULL";
			} else if (value instanceof Integer || value instanceof Short || value instanceof Long) {
				args[i] = String.valueOf(value);
			}  else if (value instanceof Float) {
				args[i] = String.valueOf(value);
			} else if (value instanceof String) {
				args[i] = (String) value;
			} else {
				Log.w(TAG, "not support type. value + " + value);
				args[i] = value.toString();
			}
		}
		
		return args;
	}
}
