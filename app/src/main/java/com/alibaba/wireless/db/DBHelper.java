/*
 * A SQLiteOpenHelper whose database name and version come from a DBDef. On create or upgrade it
 * passes the database to each TableDefinition registered in DBRegistry, in turn. Tables must be
 * registered before the database is first created, or their onCreate is not called.
 */
package com.alibaba.wireless.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.List;

public class DBHelper extends SQLiteOpenHelper {

	public DBHelper(Context context, DBDef def) {
		super(context, def.getDB_NAME(), null, def.getDB_VERSION());
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		List<TableDefinition> tables = DBRegistry.getTableDefinitions();
		// getTableDefinitions returns null when nothing is registered, so both null and empty are
		// guarded.
		if(tables != null && tables.size() != 0) {
			for(TableDefinition def : tables) {
				def.onCreate(db);
			}
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		List<TableDefinition> tables = DBRegistry.getTableDefinitions();
		if(tables != null && tables.size() != 0) {
			for(TableDefinition def : tables) {
				def.onUpgrade(db, oldVersion, newVersion);
			}
		}
	}
	
	public SQLiteDatabase getWritableDatabase() {
		SQLiteDatabase db = null;
		// Any exception while opening is swallowed and null is returned, so callers must check the
		// result.
		try {
			db = super.getWritableDatabase();
		} catch (Exception e) {

		}
		return db;
	}

}
