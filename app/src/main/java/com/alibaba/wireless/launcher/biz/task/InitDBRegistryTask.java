/*
 * Registers database tables as a launch task: first the search history table, then the tables
 * MsgInit registers, and finally it runs a DBRegistryInitTask with the current process name.
 */
package com.alibaba.wireless.launcher.biz.task;

import android.app.Application;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.im.init.MsgInit;
import com.alibaba.wireless.launcher.biz.GlobalConfig;
import com.alibaba.wireless.search.db.SearchHistoryTableDefinition;
import com.taobao.android.launcher.biz.task.LaunchTask;
import com.taobao.android.launcher.common.LauncherRuntime;

import com.alibaba.wireless.db.DBRegistry;

import java.util.HashMap;

public class InitDBRegistryTask extends LaunchTask {
    private static transient ISurgeon $surgeonFlag;


    public InitDBRegistryTask(String name) {
        super(name);
    }

    @Override
    public void run(Application application, HashMap<String, Object> hashMap) {
        // When the surgeon hook supports dispatch id "1", the whole run is handed to it and
        // returns, so none of the registrations below happen.
        if (InstrumentAPI.support(
                $surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this, application, hashMap});
            return;
        }
        // The search history table is registered under GlobalConfig's DB authority before MsgInit
        // registers its own tables.
        DBRegistry.registerTable(SearchHistoryTableDefinition.getInstance(), GlobalConfig.getDBAuthority());
        MsgInit.registerTable();
        // Runs last, after both table registrations, with the process name held by
        // LauncherRuntime.
        new com.alibaba.wireless.common.init.application.DBRegistryInitTask().execute(LauncherRuntime.sProcessName);

    }
}
