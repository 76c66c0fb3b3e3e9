/*
 * Base class for each table. It holds the table name and the provider authority that DBRegistry
 * reads when registering it, and declares the onCreate and onUpgrade steps that DBHelper calls on
 * every registered table.
 */
package com.alibaba.wireless.db;

import android.database.sqlite.SQLiteDatabase;

public abstract class TableDefinition {
    protected String mTableName;
    protected String mProviderAuthority;
    public String getmTableName() {
        return mTableName;
    }
    public void setmTableName(String mTableName) {
        this.mTableName = mTableName;
    }
    public String getmProviderAuthority() {
        return mProviderAuthority;
    }
    public void setmProviderAuthority(String mProviderAuthority) {
        this.mProviderAuthority = mProviderAuthority;
    }

    public abstract void onCreate(SQLiteDatabase db);
    public abstract void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);
}
