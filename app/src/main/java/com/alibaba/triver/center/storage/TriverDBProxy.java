/*
 * Defines a pluggable store for cached app records: its constants hold SQL that drops the older
 * table and creates the current one, and its methods run raw SQL or turn query results into app
 * maps, plugin lists or subscription sets.
 */
package com.alibaba.triver.center.storage;

import com.alibaba.ariver.kernel.common.Proxiable;

import java.util.List;
import java.util.Map;
import java.util.Set;

public interface TriverDBProxy extends Proxiable {

    //Delete old version table
    String DELETE_OLD_TABLE_SQL = "DROP TABLE IF EXISTS cached_app_info";

    /**
     * Because appId is the primary key, the table holds at most one row per app.
     */
    String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS " +
            "cached_app_info2(" +
            "appId TEXT PRIMARY KEY," +
            "appInfo TEXT," +
            "lastUsedTimeStamp INTEGER," +
            "lastRequestTimeStamp INTEGER," +
            "version TEXT, " +
            "type TEXT, " +
            "extra TEXT" +
            ")";

    boolean isReady();

    boolean execSQL(String query);

    boolean insertOrUpdate(AppInfoDao appInfoDao);

    Map<String, AppInfoDao> querySQL(String query);

    List<PluginInfoDao> queryPluginSQL(String query);

    Set<String> queryPluginSubscriptionSQL(String query);
}
