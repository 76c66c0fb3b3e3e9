/*
 * Creates and upgrades the local "aliuser" SQLite database holding the loginHistory table through
 * SQLiteOpenHelper; the constructor takes its context from DataProviderFactory, which must already
 * hold one.
 */
package com.ali.user.mobile.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ali.user.mobile.core.dataprovider.DataProviderFactory;

public class AliUserDBHelper extends SQLiteOpenHelper{

    private final static String DB_NAME = "aliuser";
    private final static String TB_LOGINHISTORY = "loginHistory";
    
    private static int version = 2;
    
    public AliUserDBHelper() {
        super(DataProviderFactory.getApplicationContext(), DB_NAME, null, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String createSql = "create table " + TB_LOGINHISTORY + "(loginAccount varchar(64) PRIMARY KEY, loginType varchar(64), loginTime long, headImg varchar(128))";
        db.execSQL(createSql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // A version 1 database lacks headImg, so case 1 adds that column and falls through to case
        // 2, which does nothing; any other old version throws.
        switch (oldVersion) {
            case 1:
                String upadateSql = "alter table " + TB_LOGINHISTORY + " add column headImg varchar(128)";
                db.execSQL(upadateSql);
            case 2:
                break;
            default:
                throw new IllegalStateException(
                        "onUpgrade() with unknown newVersion" + newVersion);
        }
    }
}
