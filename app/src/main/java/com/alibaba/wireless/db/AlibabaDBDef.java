/*
 * Configures the inherited database definition with this app's database name, schema version and
 * content provider address, passing each constant to its setter in the constructor.
 */
package com.alibaba.wireless.db;

public class AlibabaDBDef extends DBDef {
	public final static int DATABASE_VERSION = 6;
	public final static String DATABASE_NAME = "Alibaba_DB_V5";
    public final static String DB_PROVIDER = "content://com.alibaba.wireless.library.db.DBProvider";
    /**
     * Same as the part of DB_PROVIDER after the content scheme.
     */
    public final static String DB_PROVIDER_AUTHORITY = "com.alibaba.wireless.library.db.DBProvider";
	
	public AlibabaDBDef() {
		super();
		setDB_NAME(DATABASE_NAME);
		setDB_VERSION(DATABASE_VERSION);
	    setDB_PROVIDER(DB_PROVIDER);
	    setDB_PROVIDER_AUTHORITY(DB_PROVIDER_AUTHORITY);
	}
}
