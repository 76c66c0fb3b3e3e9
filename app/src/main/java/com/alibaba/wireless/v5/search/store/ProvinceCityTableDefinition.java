/*
 * Singleton table definition that registers the province/city table and runs its
 * create-if-not-exists statement on both create and upgrade, so an upgrade only adds the table
 * when it is missing.
 */
package com.alibaba.wireless.v5.search.store;

import android.database.sqlite.SQLiteDatabase;

import com.alibaba.wireless.db.TableDefinition;

/**
 * 省市表定义
 */
public class ProvinceCityTableDefinition extends TableDefinition {

    private static final ProvinceCityTableDefinition INSTANCE = new ProvinceCityTableDefinition();

    public static ProvinceCityTableDefinition getInstance() {
        return INSTANCE;
    }

    private ProvinceCityTableDefinition() {
        mTableName = ProvinceCityDB.TABLE_NAME;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(ProvinceCityDB.CREATE_TB_PROVINCE_CITY);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL(ProvinceCityDB.CREATE_TB_PROVINCE_CITY);
    }

}
