/*
 * Registers database table definitions on the main thread. Three table definitions are bound to
 * the same DBProvider class name. Then the message module registers its tables, and the IWW
 * service registers its own if it is available.
 */
package com.alibaba.wireless.common.init.application;

import com.alibaba.wireless.common.init.BaseInitTask;
import com.alibaba.wireless.db.DBRegistry;
import com.alibaba.wireless.im.init.MsgInit;
import com.alibaba.wireless.sharelibrary.ApplicationBundleContext;
import com.alibaba.wireless.sharelibrary.wwbundle.IWW;
import com.alibaba.wireless.v5.deliver.db.LogisticsTableDefinition;
import com.alibaba.wireless.v5.search.store.CityTableDefinition;
import com.alibaba.wireless.v5.search.store.ProvinceCityTableDefinition;
import com.pnf.dex2jar2;

/**
 * @desc 数据库表结构定义注册
 */
public class DBRegistryInitTask extends BaseInitTask {

    @Override
    public void execute(String from) {
        dex2jar2.b(dex2jar2.a() ? 1 : 0);

        // 注册表
        DBRegistry
                .registerTable(ProvinceCityTableDefinition.getInstance(), "com.alibaba.wireless.library.db.DBProvider");
        DBRegistry
                .registerTable(CityTableDefinition.getInstance(), "com.alibaba.wireless.library.db.DBProvider");
        DBRegistry.registerTable(LogisticsTableDefinition.getInstance(),
                "com.alibaba.wireless.library.db.DBProvider");
        MsgInit.registerTable();
        // getService can return null, and in that case the IWW tables are skipped without error.
        IWW ww = (IWW) ApplicationBundleContext.getInstance().getService(IWW.class);
        if (ww != null) {
            ww.registerTable();
        }

    }

    @Override
    public boolean isMainThread() {
        // Returning true marks this task for the main thread, so the whole registration sequence
        // runs there.
        return true;
    }

    @Override
    public String getTaskName() {
        return "db_registry";
    }
}
