/*
 * Opens and versions the SQLite database that holds one row per cached sub-resource in the
 * subresinfo table. It shares one writable handle among callers through a reference count. Calls
 * to openDatabase and closeDatabase must be paired, and the handle closes only when the count
 * returns to zero.
 */
package com.alibaba.wireless.zenlarex.pagecache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.alibaba.wireless.util.AppUtil;

import java.util.concurrent.atomic.AtomicInteger;

class PageCacheDB extends SQLiteOpenHelper {

	private static final String DB_NAME = "alipagecache.db";

	/**
	 * Raising this version runs onUpgrade, which drops the table and recreates it empty,
	 * discarding every stored row.
	 */
	private static final int DB_VERSION = 2;

	private static PageCacheDB mPageCacheDB = null;

	private AtomicInteger mOpenCounter = new AtomicInteger();

	private SQLiteDatabase mDatabase;

	private SQLiteDatabase mDB;

	private static final String TABLE_SUB_INFO = "subresinfo";

	private static final String CREATE_SUB_INFO_TABLE = "create table if not exists "
			+ TABLE_SUB_INFO
			+ " (Id integer primary key, "
			+ "mimetype text, "
			+ "path text, "
			+ "url text, "
			+ "modifytime long, "
			+ "headers text, "
			+ "size long)";

	/**
	 * Lazily builds one process-wide instance from the application context; the lock stops two
	 * threads from each creating a helper.
	 */
	public synchronized static PageCacheDB getDB() {
		if (mPageCacheDB == null) {
			mPageCacheDB = new PageCacheDB(AppUtil.getApplication());
		}
		return mPageCacheDB;
	}

	PageCacheDB(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		mDB = db;
		mDB.execSQL(CREATE_SUB_INFO_TABLE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_SUB_INFO);
		db.execSQL(CREATE_SUB_INFO_TABLE);
	}

	/**
	 * The first open of a cycle fetches the writable database and later opens reuse it, so after
	 * open, open, close the handle stays open until the second close.
	 */
	public synchronized SQLiteDatabase openDatabase() {
		if (mOpenCounter.incrementAndGet() == 1) {
			mDatabase = getWritableDatabase();
		}

		return mDatabase;
	}

	public synchronized void closeDatabase() {
		if (mOpenCounter.decrementAndGet() == 0) {
			mDatabase.close();
		}
	}

	String getFileInfoTableName() {
		return TABLE_SUB_INFO;
	}

}
