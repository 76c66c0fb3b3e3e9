// Stand-in for the BehaviR/BehaviX user-behaviour SDK interface BXTable: only what the app calls.
package com.taobao.android.behavix.datacollector.table;

public interface BXTable {
    String getClearLegacyDataSql();
    String getCreateTableIndexsSql();
    String getCreateTableSql();
    String getDBName();
    String getTableName();
    int getTableVersion();
    void reportDataStatus(com.tmall.android.dai.internal.database.SQLiteDatabase db);
}
