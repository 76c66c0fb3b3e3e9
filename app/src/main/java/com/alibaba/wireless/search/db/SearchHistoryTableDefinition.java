/*
 * Describes the SQLite table holding search history per user as a lazily created singleton
 * TableDefinition. onCreate runs the create statement, and onUpgrade leaves the table unchanged
 * for any version change.
 */
package com.alibaba.wireless.search.db;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.alibaba.wireless.db.TableDefinition;

public class SearchHistoryTableDefinition extends TableDefinition {
    /**
     * Private so getInstance is the only way to get the instance; it sets the inherited table
     * name.
     */
    private SearchHistoryTableDefinition(){
        mTableName = TABLE_NAME;
    }

    /**
     * The JVM creates INSTANCE once, on the first getInstance call.
     */
    private static class InstanceHolder{
        private static SearchHistoryTableDefinition INSTANCE = new SearchHistoryTableDefinition();
    }

    public static SearchHistoryTableDefinition getInstance(){
        return InstanceHolder.INSTANCE;
    }

    public static final String TABLE_NAME = "ali_search_history";
    public static final String COL_KEY = "search_key";
    public static final String COL_USER = "userId";
    public static final String COL_TIME = "search_time";
    /**
     * "if not exists" makes repeat onCreate calls harmless. search_time is unique, so inserting a
     * second row with the same time string fails the constraint.
     */
    private static final String TABLE_SQL = "create table if not exists " + TABLE_NAME + " (" +
            COL_USER + " text not null, " +
            COL_KEY + " text not null, " +
            COL_TIME + " text not null unique" +
            ");";

    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.d("SearchHistoryTable", TABLE_NAME);
        db.execSQL(TABLE_SQL);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

}
