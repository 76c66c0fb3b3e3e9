/*
 * Opens one SQLite database per identifier, naming the file after an MD5 hash of that identifier,
 * and builds the tables through DaoMaster.createAllTables when the file is first created.
 */
package com.taobao.message.eventengine.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.taobao.message.eventengine.db.orm.DaoMaster;
import com.taobao.message.kit.util.MD5Util;

import android.database.sqlite.SQLiteOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;

public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String TAG = "DatabaseHelper";
    private static final String DB_NAME = "message_event";

    public DatabaseHelper(Context context, String identifier) {
        // Schema version 1 with no cursor factory; identifier X gives the file "message_event_"
        // followed by the MD5 string of X, so each identifier gets its own database file.
        super(context, DB_NAME + "_" + MD5Util.getInstance().getMD5String(identifier), null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // False means plain CREATE TABLE without IF NOT EXISTS, which fits because onCreate runs
        // only when the database is new.
        DaoMaster.createAllTables(new StandardDatabase(db), false);
    }

    @Override
    public void onUpgrade(final SQLiteDatabase db, int oldVersion, int newVersion) {
        throw new RuntimeException("Stub!");
    }



}
