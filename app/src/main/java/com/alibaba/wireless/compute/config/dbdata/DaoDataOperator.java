/*
 * Wraps the ConfigItem table of the local database "config.db". It has methods that load all
 * rules, save a rule while carrying over its locally kept fields, update those fields and delete
 * rules. Each instance opens its own writable connection and session in the constructor. The table
 * methods other than deleteAllDebugData are synchronized on the instance, so those calls on one
 * instance do not interleave. Errors in the save, update and debug-cleanup paths are caught and
 * printed instead of thrown.
 */
package com.alibaba.wireless.compute.config.dbdata;

import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.compute.config.database.greenDao.ConfigItemDao;
import com.alibaba.wireless.compute.config.database.greenDao.DaoMaster;
import com.alibaba.wireless.compute.config.database.greenDao.DaoSession;
import com.alibaba.wireless.util.AppUtil;

import java.util.List;

public class DaoDataOperator {
    private static transient ISurgeon $surgeonFlag;

    private String DBName = "config.db";
    private DaoSession daoSession;
    public ConfigItemDao mConfigItemDao;


    public DaoDataOperator() {

        // Opens or creates the database file with the application context on the calling thread,
        // so constructing this blocks that thread until the file is ready.
        SQLiteDatabase sqLiteDatabase = new DaoMaster.DevOpenHelper(AppUtil.getApplication(), DBName, null).getWritableDatabase();
        daoSession = new DaoMaster(sqLiteDatabase).newSession();
        mConfigItemDao = daoSession.getConfigItemDao();
    }

    @SuppressWarnings("unchecked")
    public synchronized List<ConfigItem> getAll() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (List<ConfigItem>) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return mConfigItemDao.loadAll();
    }

    public synchronized void insertORUpdate(ConfigItem configItem) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, configItem});
            return;
        }
        try {
            // unique returns the matching row, or null when none exists, which is treated as a
            // first insert.
            ConfigItem cItem = mConfigItemDao.queryBuilder().where(ConfigItemDao.Properties.Id.eq(configItem.getId())).build().unique();
            if (cItem != null) {
                // The stored costTimes wins over the incoming value, so sending a rule again does
                // not reset it.
                configItem.setCostTimes(cItem.getCostTimes());
                if (configItem.getStartTime().equals(cItem.getStartTime())) {
                    //更新规则时服务器返回的时间没有改变，则使用本地存储的开始时间
                    configItem.setLocalStartTime(cItem.getLocalStartTime());
                } else {
                    //开始时间已改变时使用当前最新的开始时间
                    configItem.setLocalStartTime(configItem.getStartTime());
                }
            } else {
                //首次添加配置时使用当前最新的开始时间
                configItem.setLocalStartTime(configItem.getStartTime());
            }
            // insertOrReplace writes the whole object, so every other field comes from the
            // incoming item; for example, a changed url or isDebug replaces the stored one.
            mConfigItemDao.insertOrReplace(configItem);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized void updateTimes(ConfigItem configItem) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, configItem});
            return;
        }
        try {
            ConfigItem cItem = mConfigItemDao.queryBuilder().where(ConfigItemDao.Properties.Id.eq(configItem.getId())).build().unique();
            if (cItem != null) {
                cItem.setCostTimes(configItem.getCostTimes());
                // Only costTimes and localStartTime are copied; an empty or null local time leaves
                // the stored one, and a missing row means nothing is written.
                if (!TextUtils.isEmpty(configItem.getLocalStartTime()))
                    cItem.setLocalStartTime(configItem.getLocalStartTime());
                mConfigItemDao.update(cItem);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void deleteAllDebugData() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this});
            return;
        }
        try {
            // Only the load holds the instance lock; the deletes that follow run outside it.
            List<ConfigItem> configItemList = getAll();
            for (int i = 0; i < configItemList.size(); i++) {
                if (configItemList.get(i).getIsDebug())
                    mConfigItemDao.delete(configItemList.get(i));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public synchronized void clearAllData() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this});
            return;
        }
        // Removes every row, debug or not.
        mConfigItemDao.deleteAll();
    }

    public synchronized void delete(ConfigItem configItem) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, configItem});
            return;
        }
        mConfigItemDao.delete(configItem);
    }
}
