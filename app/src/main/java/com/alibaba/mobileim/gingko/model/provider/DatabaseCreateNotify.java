/*
 * Builds and upgrades the SQLite schema for the DAO list that WXProvider.getConstractDaoList()
 * supplies, and is handed to the database helper as its create/upgrade callback. On create, each
 * DAO creates its own table. On upgrade, every DAO not flagged by isIDDao has its live column
 * names read back and compared with the column definitions parsed out of its create SQL, and each
 * missing column is added with ALTER TABLE ADD. The upgrade then runs onCreate as its last step.
 */
package com.alibaba.mobileim.gingko.model.provider;

import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;

import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.gingko.model.ywsqlite.IYWSQLiteDatabase;
import com.alibaba.mobileim.gingko.model.ywsqlite.IYWSQLiteDatabaseCreateNotify;
import com.alibaba.mobileim.lib.model.provider.ProviderConstract;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

public class DatabaseCreateNotify implements IYWSQLiteDatabaseCreateNotify {

	static {
		ReportUtil.addClassCallTime(-1194212880);
		ReportUtil.addClassCallTime(1652283100);
	}

	private List<ProviderConstract.ConstractDao> getConstractDaoList() {
		return WXProvider.getConstractDaoList();
	}

	@Override
	public void onCreate(IYWSQLiteDatabase db) {
		// Relies entirely on each DAO's createTable; this loop adds no checks of its own.
		for (ProviderConstract.ConstractDao dao : getConstractDaoList()) {
			dao.createTable(db);
		}
	}

	@Override
	public void onUpgrade(IYWSQLiteDatabase db, int oldVersion, int newVersion) {
		// A null database skips both the column additions and the final onCreate.
		if (null == db) {
			return;
		}
		WxLog.e("WXProvider", "oldVersion = " + oldVersion);
		WxLog.e("WXProvider", "newVersion = " + newVersion);
		for (ProviderConstract.ConstractDao dao : getConstractDaoList()) {
			// DAOs flagged by isIDDao are never compared or altered here; they are reached only
			// through the onCreate call below.
			if (dao.isIDDao()) {
				continue;
			}
			List<String> compareResult = compareResult(db, dao.getTableName(),
					dao.getDBSQL());
			alterTable(db, dao.getTableName(), compareResult);
		}

		// 确保根据新的VERSION新加了表项,同时不影响原有表
		onCreate(db);
	}

	/**
	 * Adds each column definition to the table in list order, one statement per entry; a null or
	 * empty list, a null database or an empty table name does nothing.
	 */
	private void alterTable(IYWSQLiteDatabase db, String tableName,
			List<String> modifyColList) {
		if (db != null && !TextUtils.isEmpty(tableName)) {
			if (modifyColList != null && modifyColList.size() > 0) {
				for (String modifyCol : modifyColList) {
					// The definition is used verbatim, so its type and defaults come from the
					// DAO's create SQL, e.g. "ALTER TABLE t ADD  age integer".
					String sql = "ALTER TABLE " + tableName + " ADD "
							+ modifyCol;
					db.execSQL(sql);
					WxLog.e("WXProvider", sql + " finished");
				}
			}
		}
	}

	/**
	 * Returns null when the names are empty or the table cannot be queried (for example, it does
	 * not exist yet), which makes alterTable a no-op.
	 */
	private List<String> compareResult(IYWSQLiteDatabase db, String tableName,
			String newDBSQL) {
		if (TextUtils.isEmpty(tableName) || TextUtils.isEmpty(newDBSQL)) {
			return null;
		}

		// Reading one row is enough because the cursor reports the column names even when the
		// table holds no rows.
		String query = "select * from " + tableName + " limit 1";
		Cursor rawQuery = null;
		try {
			rawQuery = db.rawQuery(query, null);
		} catch (SQLiteException ex) {

		}
		if (rawQuery != null) {
			String[] oldInfo = rawQuery.getColumnNames();
			// For "CREATE TABLE t (_id integer, name text, age integer)" the split yields "CREATE
			// TABLE t (_id integer", " name text" and " age integer)"; the two fix-ups below
			// reduce these to "_id integer" and " age integer".
			String[] newCols = newDBSQL.split(",");
			String firstNewCol = newCols[0];
			WxLog.e("WXProvider", "newCols[0] = " + firstNewCol);
			if (!TextUtils.isEmpty(firstNewCol)) {
				int indexOf = firstNewCol.indexOf("(");
				if (indexOf != -1 && (indexOf + 1) < firstNewCol.length()) {
					newCols[0] = firstNewCol.substring(indexOf + 1);
				}
			}
			String lastNewCol = newCols[newCols.length - 1];
			if (!TextUtils.isEmpty(lastNewCol)) {
				int indexOf = lastNewCol.indexOf(")");
				if (indexOf != -1) {
					newCols[newCols.length - 1] = lastNewCol.substring(0,
							indexOf);
				}
			}

			List<String> result = new ArrayList<String>();
			for (String newCol : newCols) {

				String tempNewColName = newCol.trim();
				WxLog.e("WXProvider", "iter tempNewColName = "
						+ tempNewColName);
				// Stops at the first piece containing "CONSTRAINT ", so it and every later piece
				// are never added as columns.
				if (newCol.contains("CONSTRAINT ")) {
					break;
				}
				// The column name is the text up to the first space, with single quotes removed;
				// e.g. "'age' integer" gives age.
				int indexOf = tempNewColName.indexOf(' ');
				if (indexOf != -1) {
					tempNewColName = tempNewColName.substring(0, indexOf);
					WxLog.e("WXProvider",
							"iter tempNewColName substring = " + tempNewColName);
					tempNewColName = tempNewColName.replaceAll("'", "");
					WxLog.e("WXProvider",
							"iter tempNewColName replaceAll = " + tempNewColName);
				}
				boolean isMatch = false;
				for (String oldCol : oldInfo) {
					oldCol = oldCol.trim();
					if (tempNewColName.equals(oldCol)) {
						WxLog.e("WXProvider", " isMatch = true" + " ,"
								+ "tempNewColName.equals(oldCol) " + "oldCol is "
								+ oldCol);
						isMatch = true;
						break;
					}
				}

				// The untrimmed definition is kept; with existing columns _id and name, only " age
				// integer" is returned.
				if (!isMatch) {
					result.add(newCol);
				}
			}
			rawQuery.close();
			return result;
		}
		return null;
	}
}
