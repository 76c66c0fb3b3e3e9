/*
 * Registers database table definitions at startup. The province-city, city, search-history and
 * mobile tables go under the authority from GlobalConfig, and the message module registers its own
 * tables through MsgInit in between.
 */
package com.alibaba.wireless.launch.init.application;

import com.alibaba.wireless.db.DBRegistry;
import com.alibaba.wireless.launch.init.BaseInitTask;
import com.alibaba.wireless.launcher.biz.GlobalConfig;
import com.alibaba.wireless.im.init.MsgInit;
import com.alibaba.wireless.search.db.SearchHistoryTableDefinition;
import com.alibaba.wireless.search.v5search.store.CityTableDefinition;
import com.alibaba.wireless.search.v5search.store.ProvinceCityTableDefinition;
import com.alibaba.wireless.wangwang.db.MobileTableDefinition;

public class DBRegistryInitTask extends BaseInitTask {
    @Override
    public void execute(String processName) {
        // Every table here is registered against the same GlobalConfig authority, which is fetched
        // again for each call.
        DBRegistry.registerTable(ProvinceCityTableDefinition.getInstance(), GlobalConfig.getDBAuthority());
        DBRegistry.registerTable(CityTableDefinition.getInstance(), GlobalConfig.getDBAuthority());
        DBRegistry.registerTable(SearchHistoryTableDefinition.getInstance(), GlobalConfig.getDBAuthority());
        MsgInit.registerTable();

        DBRegistry.registerTable(MobileTableDefinition.getInstance(), GlobalConfig.getDBAuthority());
    }

    @Override
    public String getTaskName() {
        return "db_registry";
    }

    @Override
    public boolean isMainThread() {
        return true;
    }
}
