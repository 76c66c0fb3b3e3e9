// Stand-in for the IM SDK interface BaseDao (com.alibaba.tcms.database.BaseDao): one table of the push channel's content provider (TcmsProvider) with its directory or item form; the members are those that TcmsDataContract's tables implement.
package com.alibaba.tcms.database;

import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

public interface BaseDao {

    String getTableName();

    /** True for the item form (a path ending in /#), false for the directory form. */
    boolean isIDDao();

    void createTable(SQLiteDatabase db);

    void dropTable(SQLiteDatabase db);

    Uri getContentUri();

    /** The MIME type that the provider reports for this form. */
    String getType();

    String getCreateDbSQL();
}
