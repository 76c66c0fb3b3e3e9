/*
 * Supplies the create and upgrade steps for the logistics table through one shared TableDefinition
 * instance named after LogisticsDB.TABLE_NAME.
 */
package com.alibaba.wireless.v5.deliver.db;

import android.database.sqlite.SQLiteDatabase;

import com.alibaba.wireless.db.TableDefinition;

public class LogisticsTableDefinition extends TableDefinition{
    private static final LogisticsTableDefinition INSTANCE = new LogisticsTableDefinition();
    
    public static LogisticsTableDefinition getInstance() {
        return INSTANCE;
    }
    
    private LogisticsTableDefinition(){
        mTableName = LogisticsDB.TABLE_NAME;
    }
    
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(LogisticsDB.CREATE_TB_LOGISTICS);
    }
    
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Upgrading runs the same "create table if not exists" statement, so an existing table
        // keeps its rows and only a missing table is created.
        db.execSQL(LogisticsDB.CREATE_TB_LOGISTICS);
    }

}
