/*
 * Creates a SQLite table on demand: checkTableCreated reaches the database behind DBProvider
 * through a content provider client, asks isTableExist whether the table is present, and runs the
 * given CREATE statement only when it is absent.
 */
package com.alibaba.wireless.wangwang.sysmsg.util;

import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alibaba.wireless.db.DBProvider;

public class DBUtil {
	/**
	 * Class-level synchronization stops two callers from both seeing the table missing and both
	 * creating it; exceptions are printed and swallowed, and the client is released in finally.
	 */
	public synchronized static void checkTableCreated(ContentResolver resolver,
			String tableName, String createTableSql) {
		ContentProviderClient provider = resolver
				.acquireContentProviderClient(DBProvider.DB_PROVIDER_AUTHORITY);
		if (provider != null) {
			try {
				DBProvider dbProvider = (DBProvider) provider
						.getLocalContentProvider();
				SQLiteDatabase db = dbProvider.getmDbHelper()
						.getWritableDatabase();
				boolean isCreated = isTableExist(db, tableName);
				if (!isCreated) {
					db.execSQL(createTableSql);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				provider.release();
			}
		}
	}

	public static boolean isTableExist(SQLiteDatabase db, String tableName) {
		boolean result = false;
		Cursor cursor = db.rawQuery(
				"select count(*) from sqlite_master where type='table' and name=?",
				new String[] { tableName });

		// Gives true only when the count is exactly 1; a null cursor or no row leaves false.
		if (null != cursor && cursor.getCount() > 0 && cursor.moveToFirst()) {
			result = (cursor.getInt(0) == 1);
		}

		if (null != cursor) {
			cursor.close();
		}

		return result;
	}
}
