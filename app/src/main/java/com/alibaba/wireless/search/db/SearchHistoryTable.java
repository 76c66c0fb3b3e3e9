/*
 * Defines the search-history table schema: one row per search holding user id, keyword and
 * timestamp, all required. The holder class supplies a single lazily created instance, and
 * onUpgrade leaves existing tables unchanged.
 */
package com.alibaba.wireless.search.db;

import android.database.sqlite.SQLiteDatabase;

import table.BaseTable;

public final class SearchHistoryTable extends BaseTable {

    public static final class InstanceHolder {
        public static final SearchHistoryTable INSTANCE = new SearchHistoryTable();
    }

    public SearchHistoryTable() {
        this.tableName = "ali_search_history";
    }

    public static SearchHistoryTable getInstance() {
        return InstanceHolder.INSTANCE;
    }

    @Override
    public final void onCreate(SQLiteDatabase sQLiteDatabase) {
        // The unique timestamp allows at most one row per second across all users.
        sQLiteDatabase.execSQL("create table if not exists ali_search_history (userId text not null, search_key text not null, search_time text not null unique);");
    }

    @Override
    public final void onUpgrade(SQLiteDatabase sQLiteDatabase, int i, int i2) {
    }
}
