/*
 * Fills the inherited DBDef settings with this app's database name, schema version 5, and content
 * provider URI and authority, all set in the constructor.
 */
package com.alibaba.wireless.v5.db;

import com.alibaba.wireless.db.DBDef;

public class AlibabaDBDef extends DBDef{
	public static final String DATABASE_NAME = "Alibaba_DB_V5";

	public final static int DATABASE_VERSION = 5;

	public final static String DB_PROVIDER = "content://com.alibaba.wireless.library.db.DBProvider";
	public final static String DB_PROVIDER_AUTHORITY = "com.alibaba.wireless.library.db.DBProvider";
	
	public AlibabaDBDef(){
		
		setDB_NAME(DATABASE_NAME);
		
		setDB_VERSION(DATABASE_VERSION);
		
		setDB_PROVIDER(DB_PROVIDER);
		
		setDB_PROVIDER_AUTHORITY(DB_PROVIDER_AUTHORITY);
		
	}
}
