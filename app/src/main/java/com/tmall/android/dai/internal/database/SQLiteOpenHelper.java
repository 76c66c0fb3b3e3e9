/*
 * Base for table setup: the constructor creates a SQLiteDatabase and reads db_version from
 * SdkContext shared preferences, calling onCreate when it is 1 and onUpgrade to 1 otherwise.
 */
package com.tmall.android.dai.internal.database;

import com.alibaba.wireless.belrevia.Dog;
import com.tmall.android.dai.internal.SdkContext;

public abstract class SQLiteOpenHelper {

    private SQLiteDatabase db;

    static {
        Dog.watch(522, "com.tmall.android:dai");
    }

    public SQLiteOpenHelper() {
        db = new SQLiteDatabase();
        // A first start reads 0 and calls onUpgrade(db, 0, 1); DAIDatabaseHelper then saves 1, so
        // later starts take onCreate.
        if (getDatabaseVersion() == 1) {
            onCreate(db);
        } else {
            onUpgrade(db, getDatabaseVersion(), 1);
        }
    }

    public SQLiteDatabase getDatabase() {
        return db;
    }

    public abstract void onCreate(SQLiteDatabase db);

    public abstract void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);

    public synchronized void close() {}

    public int getDatabaseVersion() {
        return SdkContext.getInstance().getSharedPreferences().getInt("db_version", 0);
    }

    public void setDatabaseVersion(int version) {
        SdkContext.getInstance().getSharedPreferences().edit().putInt("db_version", version).apply();
    }

}
