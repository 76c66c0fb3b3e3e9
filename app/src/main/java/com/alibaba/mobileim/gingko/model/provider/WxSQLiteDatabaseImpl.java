/*
 * Adapts an Android SQLiteOpenHelper to the IYWSQLiteDatabase interface and forwards create and
 * upgrade events to an IYWSQLiteDatabaseCreateNotify callback, passing itself as the database.
 * While a callback runs, tempDB holds the SQLiteDatabase the helper was given, so the callback's
 * calls on this object reach that same instance instead of reopening the helper from inside its
 * own open. Outside those callbacks, write and transaction calls go to getWritableDatabase and
 * queries to getReadableDatabase.
 */
package com.alibaba.mobileim.gingko.model.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.alibaba.mobileim.gingko.model.ywsqlite.IYWSQLiteDatabase;
import com.alibaba.mobileim.gingko.model.ywsqlite.IYWSQLiteDatabaseCreateNotify;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class WxSQLiteDatabaseImpl extends SQLiteOpenHelper implements
		IYWSQLiteDatabase {
	/**
	 * Receives create and upgrade events; the constructor takes it as given, and onCreate and
	 * onUpgrade call it directly.
	 */
	IYWSQLiteDatabaseCreateNotify callback;

	static {
		ReportUtil.addClassCallTime(-489966952);
		ReportUtil.addClassCallTime(-1075767849);
	}

	public WxSQLiteDatabaseImpl(Context context, String name, int version,
			IYWSQLiteDatabaseCreateNotify callback) {
		super(context, name, null, version);
		this.callback = callback;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Must be set before the callback runs, because its table creation goes back through
		// getDatabase.
		tempDB = db;
		callback.onCreate(this);
		// Clearing it makes later calls reopen the database through the helper rather than reuse
		// the object from the open callback.
		tempDB = null;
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
	public long insert(String tableName, String dataTemplate,
			ContentValues contentValues) {
		return getDatabase(false).insert(tableName, dataTemplate,
				contentValues);
	}

	@Override
	public long insertOrThrow(String tableName, String dataTemplate,
			ContentValues contentValues) throws SQLException {
		return getDatabase(false).insertOrThrow(tableName, dataTemplate,
				contentValues);
	}

	@Override
	public int delete(String tableName, String whereClause, String[] whereArgs) {
		return getDatabase(false).delete(tableName, whereClause, whereArgs);
	}

	@Override
	public int update(String tableName, ContentValues contentValues,
			String whereClause, String[] whereArgs) {
		return getDatabase(false).update(tableName, contentValues, whereClause,
				whereArgs);
	}

	@Override
	public long replace(String tableName, String dataTemplate,
			ContentValues contentValues) {
		return getDatabase(false).replace(tableName, dataTemplate,
				contentValues);
	}

	@Override
	public void execSQL(String sql) throws SQLException {
		getDatabase(false).execSQL(sql);
	}

	@Override
	public Cursor rawQuery(String sql, String[] selectionArgs) {
		// Read paths request the readable database; the two query methods use it, while all other
		// operations use the writable one.
		return getDatabase(true).rawQuery(sql, selectionArgs);
	}

	@Override
	public Cursor query(String tableName, String[] columnNames,
			String selection, String[] selectionArgs, String sortOrder) {
		return getDatabase(true).query(tableName, columnNames, selection,
				selectionArgs, null, null, sortOrder);
	}

	/**
	 * Non-null only for the duration of onCreate or onUpgrade.
	 */
	private SQLiteDatabase tempDB;

	/**
	 * A set tempDB wins regardless of isReadOnly, so reads and writes during a callback share one
	 * instance.
	 */
	private SQLiteDatabase getDatabase(boolean isReadOnly) {
		if (tempDB != null) {
			return tempDB;
		}
		if (isReadOnly) {
			return getReadableDatabase();
		} else {
			return getWritableDatabase();
		}
	}

}
