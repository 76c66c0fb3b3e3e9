/*
 * Opens the local SQLite file behind the key/value cache and creates its single table on first
 * open. SQLOperateImpl reads and writes that table using the column-name constants declared here.
 */
package com.taobao.weapp.data.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.taobao.weapp.WeAppConfig;

public class DBOpenHelper extends SQLiteOpenHelper{
	
	/**
	 * SQLiteOpenHelper compares this with the version stored in the file; a higher value triggers
	 * onUpgrade, which leaves the existing table as it is.
	 */
	private static final int VERSION = WeAppConfig.CLIENT_VERSION;
	private static final String DB_NAME = "weapp.db" ;
	public static final String TABLE_NAME = "cacheTable" ;
	/**
	 * No unique constraint covers key and bizType, so the same pair can be stored in several rows.
	 */
	private static final String CREATE_TABLE = "create table "+TABLE_NAME+" ( id Integer primary key autoincrement,key text,value text,bizType text,verify text)" ;
	
	public static final String ID  = "id";
	public static final String VALUE  = "value";
	public static final String VERIFY = "verify";
	public static final String KEY    = "key";
	public static final String BIZ_TYPE    = "bizType";
	
	public DBOpenHelper(Context context) {
		super(context, DB_NAME, null, VERSION );
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(CREATE_TABLE);
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
