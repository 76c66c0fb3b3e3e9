/*
 * Creates the SQLite database for cached app info, plugin info and plugin subscriptions at schema
 * version 1.
 */
package com.alibaba.triver.center.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.annotation.Nullable;

import com.alibaba.wireless.belrevia.Dog;

public class AppInfoDBHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "app_info_center";
    private static final int DB_VERSION = 1;

    static {
        Dog.watch(4, "com.taobao.android:triver");
    }

    public AppInfoDBHelper(@Nullable Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // appId is the primary key, so each app has at most one cached row.
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS cached_app_info2(appId TEXT PRIMARY KEY,appInfo TEXT,lastUsedTimeStamp INTEGER,lastRequestTimeStamp INTEGER,version TEXT, type TEXT, extra TEXT)");
        // The plugin tables use an autoincrement id, so the same pluginId may occur in more than
        // one row.
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS cached_plugin_info(id INTEGER PRIMARY KEY AUTOINCREMENT,pluginId TEXT,pluginInfo TEXT,lastUsedTimeStamp INTEGER,lastRequestTimeStamp INTEGER,version TEXT, type TEXT, extra TEXT)");
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS cached_plugin_subscription(id INTEGER PRIMARY KEY AUTOINCREMENT,pluginId TEXT,appId TEXT,lastRequestTimeStamp INTEGER,extra TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

    }
}
