/*
 * Adapts Android's SQLiteOpenHelper to the IYWSQLiteDatabase interface. Each data call is
 * forwarded to a SQLiteDatabase chosen by getDatabase: queries go to the readable one, while
 * writes and transactions go to the writable one. During onCreate and onUpgrade the helper's own
 * database is parked in tempDB, so the callback can run statements through this object without
 * reopening it.
 */
package com.taobao.message.chat.component.expression.oldwangxin.olddb;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class WxSQLiteDatabaseImpl extends SQLiteOpenHelper implements IYWSQLiteDatabase {
	
	public WxSQLiteDatabaseImpl(Context context, String name, int version,
			IYWSQLiteDatabaseCreateNotify callback) {
	
		super(context, name, null, version);
		this.callback = callback;
	}
	
	/**
	 * Receives this wrapper, not the raw SQLiteDatabase, in onCreate and onUpgrade.
	 */
	IYWSQLiteDatabaseCreateNotify callback;
	
	private SQLiteDatabase tempDB;
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		// Set before the callback and cleared after it. SQLiteOpenHelper rejects
		// getWritableDatabase or getReadableDatabase called from inside onCreate or onUpgrade as
		// recursive, so statements made during the callback must use the database handed in here.
		tempDB = db;
		callback.onCreate(this);
		tempDB =null;
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		tempDB = db;
		callback.onUpgrade(this, oldVersion, newVersion);
		tempDB = null;
	}
	
	@Override
	public void beginTransaction() {
		getDatabase(false).beginTransaction();
	}

	@Override
	public void setTransactionSuccessful() {
		getDatabase(false).setTransactionSuccessful();
	}

	@Override
	public void endTransaction() {
		getDatabase(false).endTransaction();
	}

	@Override
	public long insert(String table, String nullColumnHack, ContentValues values) {
		return getDatabase(false).insert(table, nullColumnHack, values);
	}

	@Override
	public long insertOrThrow(String table, String nullColumnHack, ContentValues values) throws SQLException {
		return getDatabase(false).insertOrThrow(table, nullColumnHack, values);
	}
	

	@Override
	public int delete(String table, String whereClause, String[] whereArgs) {
		return getDatabase(false).delete(table, whereClause, whereArgs);
	}

	@Override
	public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
		return getDatabase(false).update(table, values, whereClause, whereArgs);
	}
	
	@Override
	public long replace(String table, String nullColumnHack,
			ContentValues initialValues) {
		return getDatabase(false).replace(table, nullColumnHack, initialValues);
	}

	@Override
	public void execSQL(String sql) throws SQLException {
		getDatabase(false).execSQL(sql);
	}


	@Override
	public Cursor rawQuery(String sql, String[] selectionArgs) {
		return getDatabase(true).rawQuery(sql, selectionArgs);
	}


	@Override
	public Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String sortOrder) {
		// groupBy and having are always passed as null, so callers of this query cannot group
		// rows.
		return getDatabase(true).query(table, columns, selection, selectionArgs, null, null, sortOrder);
	}


	@Override
	public void closeDB() {
		// Closes the helper's open database. A later data call reopens it through getDatabase.
		close();
	}
	
	/**
	 * 如果有tempDB则直接返回，避免重复调用getWritableDatabase或者getReadableDatabase
	 * 
	 * @param read
	 */
	private SQLiteDatabase getDatabase(boolean read){
		if(tempDB != null){
			return tempDB;
		}
		return read ? getReadableDatabase() : getWritableDatabase();
	}
	
	

}
