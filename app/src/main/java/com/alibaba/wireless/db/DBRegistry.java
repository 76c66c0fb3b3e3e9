/*
 * A static, synchronized registry that maps table names to TableDefinitions and adds each table to
 * a shared UriMatcher, so that a content Uri can be resolved back to its definition. Each
 * registration gets a match code equal to the registry size after insertion, so codes run 1, 2, 3
 * in registration order. DBHelper reads the full list when it creates or upgrades the database.
 */
package com.alibaba.wireless.db;

import android.content.UriMatcher;
import android.net.Uri;

import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.core.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 各个表的定义通知这个类进行注册
 */
public final class DBRegistry {
	
	private static Map<String, TableDefinition> sTableReg = new HashMap<String, TableDefinition>();
	/**
	 * The root code is -1, the same value UriMatcher returns for no match.
	 */
	private static UriMatcher sUriMatcher = new UriMatcher(-1);
	/**
	 * Maps a match code to a table name, so getTableDefinition can go from a matched Uri back to
	 * sTableReg.
	 */
	private static Map<Integer, String> sUrlMapping = new HashMap<Integer, String>();
	
	private synchronized static void addUriMapping(String mProviderAuthority,
			String mTableName, int matchCode) {
		sUriMatcher.addURI(mProviderAuthority, mTableName, matchCode);
		sUrlMapping.put(Integer.valueOf(matchCode), mTableName);
	}

	/**
	 * 注册数据表
	 * @param table 要注册的表定义
	 */
	public synchronized static void registerTable(TableDefinition table) {
		// A blank or whitespace-only name is rejected like a null one.
		if (table == null || table.getmTableName() == null
				|| "".equals(table.getmTableName().trim())) {
			throw new DBException("Invalid TableDefinition object.");
		}
		if (sTableReg.containsKey(table.getmTableName())) {
			throw new DBException("Invalid TableDefinition object the table "
					+ "with same name already registerd.");
		}
		sTableReg.put(table.getmTableName(), table);
		// The code is the new size, so the third table registered gets code 3. Nothing is ever
		// removed, so codes never repeat.
		addUriMapping(table.getmProviderAuthority(), table.getmTableName(), sTableReg.size());
	}
	
	/**
	 * Runs the same checks as the method above, but only debug builds throw; other builds log the
	 * error and skip the table. The Uri is also registered under the given authority rather than
	 * the table's own.
	 */
	public synchronized static void registerTable(TableDefinition table, String authority) {
	    if (table == null || table.getmTableName() == null
                || "".equals(table.getmTableName().trim())) {
            if(Global.isDebug()) {
                throw new DBException("Invalid TableDefinition object.");
            } else {
                Log.e("DBRegistry", "Invalid TableDefinition object.");
            }
            return;
        }
        if (sTableReg.containsKey(table.getmTableName())) {
            if(Global.isDebug()) {
                throw new DBException("Invalid TableDefinition object the table "
                        + "with same name already registerd.");
            } else {
                Log.e("DBRegistry", "Invalid TableDefinition object the table "
                        + "with same name already registerd.");
            }
            return;
        }
        sTableReg.put(table.getmTableName(), table);
        addUriMapping(authority, table.getmTableName(), sTableReg.size());
	}
	
	public synchronized static List<TableDefinition> getTableDefinitions() {
		// Returns null, not an empty list, when nothing is registered.
		if(sTableReg.size() == 0) {
			return null;
		}
		// Builds a new list, so callers cannot change the registry through it. Its order follows
		// HashMap iteration, not registration order.
		List<TableDefinition> tables = new ArrayList<TableDefinition>();
		Set<String> keys = sTableReg.keySet();
		Iterator<String> iterator = keys.iterator();
		while (iterator.hasNext()) {
			String key = iterator.next();
			TableDefinition def = sTableReg.get(key);
			if(def != null) {
				tables.add(def);
			}
		}
		return tables;
	}
	
	public static UriMatcher getUrlMatcher() {
		return sUriMatcher;
	}

	/**
	 * 根据uri获得数据表的定义
	 * @param uri
	 * @return TableDefinition
	 */
	public synchronized static TableDefinition getTableDefinition(Uri uri) {
		if (uri == null) {
			return null;
		}
		final Integer matchCode = sUriMatcher.match(uri);
		// An unmatched Uri yields a code with no entry here, so tableName is null and the lookup
		// below returns null.
		final String tableName = sUrlMapping.get(matchCode);
		return sTableReg.get(tableName);
	}
}
