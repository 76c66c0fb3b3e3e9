package com.ali.money.shield.mssdk.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Open helper of the scan-record database: creating the database makes the tables of its owner,
 * and an upgrade is only logged.
 */
class VirusDbOpenHelper extends SQLiteOpenHelper {

    private final AppVirusDBHelper owner;

    VirusDbOpenHelper(AppVirusDBHelper owner, Context context, String name,
                      SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
        this.owner = owner;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        owner.createTables(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        owner.logUpgrade(db, oldVersion, newVersion);
    }
}
