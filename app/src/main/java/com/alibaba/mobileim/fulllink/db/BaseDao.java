/*
 * Contract for a DAO that owns one SQLite table: its name, creating and dropping it, and its
 * content URI and MIME type.
 */
package com.alibaba.mobileim.fulllink.db;

import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

public interface BaseDao {
    /**
     * Standard Android cursor MIME prefixes: "dir" marks a multi-row result, "item" a single row.
     */
    String CONTENT_TYPE = "vnd.android.cursor.dir/";
    String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/";

    String getTableName();
    void createTable(SQLiteDatabase db);
    void dropTable(SQLiteDatabase db);
    String getType();
    Uri getContentUri();
}
