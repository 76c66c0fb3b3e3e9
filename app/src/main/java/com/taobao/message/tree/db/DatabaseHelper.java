/*
 * Opens one SQLite database per identifier at schema version 1 and, when the file is first
 * created, builds the tables through DaoMaster.createAllTables with false, so table creation is
 * not guarded by IF NOT EXISTS.
 */
package com.taobao.message.tree.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.taobao.message.tree.db.orm.DaoMaster;

import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;

public class DatabaseHelper extends DatabaseOpenHelper {
    private static final String TAG = "DatabaseHelper";
    private static final String DB_NAME = "messagebox";
    /**
     * @param context application context
     * @param identifier  db name appendix
     */
    public DatabaseHelper(Context context, String identifier) {
        // Each identifier gets its own file; for example, identifier "u1" opens "messagebox_u1".
        // Passing version 1 means onUpgrade runs only when a higher version is later passed here.
        super(context, "messagebox_" + identifier,null,1);
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        //execute create
        DaoMaster.createAllTables(new StandardDatabase(db), false);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        throw new RuntimeException("Stub!");
    }

}
