/*
 * Stores, removes and lists records of downloaded sub-resource files in a SQLite table through one
 * shared instance. Each operation opens the database from DatabaseManager, runs a single statement
 * and closes it again, and an open that returns null is still matched by a close. Add and delete
 * outcomes go to an optional OperateDataResult listener. getContentValues turns a FileInfo into a
 * row stamped with the current time, and mapRowToMessage reads a row back; both convert the
 * headers between a string map and JSON.
 */
package com.alibaba.wireless.zenlarex.pagecache;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.wireless.zenlarex.pagecache.downloader.SDCardUtil.FileInfo;
import com.alibaba.wireless.zenlarex.util.AliWvJsonUtil;

import java.util.ArrayList;
import java.util.List;

public class SubResCacheDao {
	/**
	 * Receives the outcome of add and delete calls; false means the input was empty or nothing was
	 * inserted or removed.
	 */
	interface OperateDataResult {
		void onAddResult(boolean result, FileInfo info);

		void onDeleteResult(boolean result, String url);

		void onUpdateResult(boolean result, FileInfo info);
	}

	class TableColumns {
		public static final String URL = "url";// 资源url地址
		public static final String MIME_TYPE = "mimetype";
		public static final String SIZE = "size";// length
		public static final String PATH = "path";
		public static final String MODIFYTIME = "modifytime";//保存到本地时间
		public static final String HEADERS = "headers";

	}

	private SubResCacheDao() {

	}

	/**
	 * Optional listener; each callback is skipped while this is null.
	 */
	private OperateDataResult mOperateDataResult;

	private static SubResCacheDao mSubResCacheDao = null;

	public synchronized static SubResCacheDao getSubResCacheDao() {
		if (mSubResCacheDao == null) {
			mSubResCacheDao = new SubResCacheDao();
		}
		return mSubResCacheDao;
	}

	/**
	 * Reports success only when insert returns a positive row id; insert returns -1 on failure, so
	 * a failed insert reports false.
	 */
	synchronized void addPageInfo(FileInfo info) {
		if (FileInfo.isEmpty(info)) {
			if (mOperateDataResult != null) {
				mOperateDataResult.onAddResult(false, info);
			}
		}

		SQLiteDatabase database = DatabaseManager.getInstance().openDatabase();
		if (database == null) {
			DatabaseManager.getInstance().closeDatabase();
			return;
		}
		long rowID = database.insert(DatabaseManager.getInstance()
				.getFileInfoTableName(), null, getContentValues(info));
		DatabaseManager.getInstance().closeDatabase();
		if (mOperateDataResult != null) {
			mOperateDataResult.onAddResult(rowID > 0 ? true : false, info);
		}
	}

	/**
	 * Removes every row whose url column equals cacheUrl and reports true when at least one row
	 * went, so deleting an absent url reports false.
	 */
	synchronized void deletePageInfo(String cacheUrl) {
		if (TextUtils.isEmpty(cacheUrl)) {
			if (mOperateDataResult != null) {
				mOperateDataResult.onDeleteResult(false, cacheUrl);
			}
		}
		SQLiteDatabase database = DatabaseManager.getInstance().openDatabase();
		if (database == null) {
			DatabaseManager.getInstance().closeDatabase();
			return;
		}
		final String whereClause = TableColumns.URL + "=?";
		final String[] whereArgs = { String.valueOf(cacheUrl) };
		int count = database.delete(DatabaseManager.getInstance()
				.getFileInfoTableName(), whereClause, whereArgs);
		DatabaseManager.getInstance().closeDatabase();

		if (mOperateDataResult != null) {
			mOperateDataResult.onDeleteResult(count > 0 ? true : false,
					cacheUrl);
		}
	}

	/**
	 * Works like deletePageInfo but matches the path column, which holds the absolute file path;
	 * SubResFileManager calls it when its LRU evicts a file.
	 */
	synchronized void deletePageInfoByPath(String cacheUrl) {
		if (TextUtils.isEmpty(cacheUrl)) {
			if (mOperateDataResult != null) {
				mOperateDataResult.onDeleteResult(false, cacheUrl);
			}
		}
		SQLiteDatabase database = DatabaseManager.getInstance().openDatabase();
		if (database == null) {
			DatabaseManager.getInstance().closeDatabase();
			return;
		}
		final String whereClause = TableColumns.PATH + "=?";
		final String[] whereArgs = { String.valueOf(cacheUrl) };
		int count = database.delete(DatabaseManager.getInstance()
				.getFileInfoTableName(), whereClause, whereArgs);
		DatabaseManager.getInstance().closeDatabase();

		if (mOperateDataResult != null) {
			mOperateDataResult.onDeleteResult(count > 0 ? true : false,
					cacheUrl);
		}
	}

	/**
	 * Returns every row ordered by modifytime, oldest first, or null when the table is empty or no
	 * database was opened, so callers must check for null rather than for an empty list.
	 */
	public synchronized List<FileInfo> getAllData() {
		Log.i("SubResFileManager", Thread.currentThread().getName());
		SQLiteDatabase database = DatabaseManager.getInstance().openDatabase();
		if (database != null) {
			Cursor cursor = database.query(DatabaseManager.getInstance()
					.getFileInfoTableName(), null, null, null, null, null,
					TableColumns.MODIFYTIME + " ASC");
			// moveToFirst is false for an empty result, so loadMessagesFromCursor always starts on
			// a valid row.
			if (cursor != null && cursor.moveToFirst()) {
				List<FileInfo> listVersions = loadMessagesFromCursor(cursor);
				cursor.close();
				DatabaseManager.getInstance().closeDatabase();
				Log.i("SubResFileManager", Thread.currentThread().getName());
				return listVersions;
			} else if (cursor != null) {
				cursor.close();
			}
		}
		DatabaseManager.getInstance().closeDatabase();
		Log.i("SubResFileManager", Thread.currentThread().getName());
		return null;
	}

	private synchronized List<FileInfo> loadMessagesFromCursor(Cursor cursor) {
		final List<FileInfo> listVersions = new ArrayList<FileInfo>();
		while (!cursor.isAfterLast()) {
			FileInfo addonVersion = mapRowToMessage(cursor);
			if (addonVersion != null) {
				listVersions.add(addonVersion);
			}
			cursor.moveToNext();
		}
		return listVersions;
	}

	/**
	 * The headers are decoded from JSON only when the column is non-empty; otherwise setHeaders is
	 * never called for that row.
	 */
	private FileInfo mapRowToMessage(Cursor cursor) {
		FileInfo fileinfo = new FileInfo();
		fileinfo.setUrl(cursor.getString(cursor
				.getColumnIndex(TableColumns.URL)));
		fileinfo.setPath(cursor.getString(cursor
				.getColumnIndex(TableColumns.PATH)));
		fileinfo.setLength(cursor.getInt(cursor
				.getColumnIndex(TableColumns.SIZE)));
		fileinfo.setMimeType(cursor.getString(cursor
				.getColumnIndex(TableColumns.MIME_TYPE)));
		String headerStr = cursor.getString(cursor
				.getColumnIndex(TableColumns.HEADERS));
		if (!TextUtils.isEmpty(headerStr)) {
			fileinfo.setHeaders(AliWvJsonUtil.jsonstring2Map(headerStr));
		}
		return fileinfo;
	}

	/**
	 * Drops the whole table without recreating it here; the open and the close still stay paired
	 * when the open returns null.
	 */
	synchronized void dropTable() {
		SQLiteDatabase database = DatabaseManager.getInstance().openDatabase();
		String tableName = DatabaseManager.getInstance().getFileInfoTableName();

		if (database != null) {
			database.execSQL("DROP TABLE IF EXISTS " + tableName);
		}
		DatabaseManager.getInstance().closeDatabase();
	}

	/**
	 * modifytime is always the current time and never a value taken from info, so re-adding a url
	 * moves it to the end of getAllData's order; the headers column is left out when info has no
	 * headers.
	 */
	private ContentValues getContentValues(FileInfo info) {
		ContentValues values = new ContentValues();
		values.put(TableColumns.URL, info.getUrl());
		values.put(TableColumns.MIME_TYPE, info.getMimeType());
		values.put(TableColumns.SIZE, Long.valueOf(info.getLength()));
		values.put(TableColumns.PATH, info.getPath());
		values.put(TableColumns.MODIFYTIME, Long.valueOf(System.currentTimeMillis()));
		if (info.getHeaders() != null) {
			values.put(TableColumns.HEADERS, AliWvJsonUtil.stringMap2JsonString(info.getHeaders()));
		}
		return values;
	}

}
