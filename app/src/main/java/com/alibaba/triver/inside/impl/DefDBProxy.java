/*
 * Stores and reads cached mini-app and plugin records in a local SQLite database through
 * AppInfoDBHelper. Writes go through execSQL, which opens the writable database, runs one
 * statement and then closes the helper. insertOrUpdate builds a REPLACE statement for an app
 * record and encrypts its JSON when a dynamic encryption component is available. The three query
 * methods run caller-supplied SQL, turn each cursor row into an object or string, and close the
 * helper afterwards. Every data method is synchronized on the instance because they all share,
 * open and close the one helper.
 */
package com.alibaba.triver.inside.impl;

import android.database.Cursor;
import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.models.PluginModel;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.center.storage.AppInfoDBHelper;
import com.alibaba.triver.center.storage.AppInfoDao;
import com.alibaba.triver.center.storage.PluginInfoDao;
import com.alibaba.triver.center.storage.TriverDBProxy;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.security.open.SecurityGuardManager;
import com.alibaba.wireless.security.open.dynamicdataencrypt.IDynamicDataEncryptComponent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * DB 存取的默认实现，目前使用sqlite
 */
public class DefDBProxy implements TriverDBProxy {

    private final static String TAG = "AriverTriver:AppInfoCenter";

    /**
     * Shared by every method. Each data call opens the database through it and closes it in a
     * finally block, so the next call reopens it.
     */
    private AppInfoDBHelper mAIDBHelper;

    static {
        Dog.watch(2, "com.taobao.android:triver_inside");
        Dog.watch(4, "com.taobao.android:triver");
    }

    public DefDBProxy() {
        RVEnvironmentService environmentService = RVProxy.get(RVEnvironmentService.class);
        // RVEnvironmentService must be registered with RVProxy before construction, because the
        // helper is built from its application context.
        mAIDBHelper = new AppInfoDBHelper(environmentService.getApplicationContext());
    }

    @Override
    public synchronized boolean isReady() {
        // Opening the writable database is the readiness test. Unlike the other methods, this one
        // does not close the helper afterwards.
        return mAIDBHelper.getWritableDatabase() != null;
    }

    @Override
    public synchronized boolean execSQL(String sql) {
        // Returns true only when the statement ran without an exception. An unavailable database
        // and a failing statement both give false, and the failure is logged.
        if (mAIDBHelper.getWritableDatabase() != null) {
            try {
                mAIDBHelper.getWritableDatabase().execSQL(sql);

                return true;
            } catch (Exception e) {
                RVLogger.e("Triver:AppInfoCenter","DefDBProxy execSQL error", e);
            } finally {
                // Runs on success and on failure, so the database is not left open between calls.
                mAIDBHelper.close();
            }
        }
        return false;
    }

    // Doubles single quotes so the value is safe inside a quoted SQL literal
    private static String escapeSql(String value) {
        // For example it's becomes it''s, which SQLite reads back as it's. A null value passes
        // through unchanged.
        return value == null ? null : value.replace("'", "''");
    }

    @Override
    public synchronized boolean insertOrUpdate(AppInfoDao appInfoDao) {
        // The app model is serialized to JSON first. If the security component is missing or
        // throws, this plain JSON is what gets stored.
        String safeContent = JSON.toJSONString(appInfoDao.appInfo);
        try {
            SecurityGuardManager securityGuardManager = SecurityGuardManager.getInstance(RVProxy.get(RVEnvironmentService.class).getApplicationContext());
            if (securityGuardManager != null) {
                IDynamicDataEncryptComponent dynamicDataEncryptComp = securityGuardManager.getDynamicDataEncryptComp();
                if (dynamicDataEncryptComp != null) {
                    // querySQL reverses this with the matching dynamicDecryptDDp call, so whenever
                    // this succeeds the column holds the encrypted form.
                    safeContent = dynamicDataEncryptComp.dynamicEncryptDDp(safeContent);
                }
            }
        } catch (Exception e) {
            RVLogger.e("CacheUtils", "put security cache exception", e);
        }

        // SQLite REPLACE deletes any existing row that clashes on a unique constraint and then
        // inserts this one. Text values are quoted and escaped, a null version, type or extra
        // becomes an empty string, and the two timestamps are written as bare numbers.
        return execSQL("REPLACE INTO cached_app_info2(appId, lastUsedTimeStamp, lastRequestTimeStamp, version, appInfo, type, extra)"
                + " VALUES('" + escapeSql(appInfoDao.appId) + "', " + (appInfoDao.lastUsedTimeStamp) + ", " + (appInfoDao.lastRequestTimeStamp) + ","
                + " '" + escapeSql(appInfoDao.version != null ? appInfoDao.version : "") + "'"
                + ", '" + escapeSql(safeContent)  + "'"
                + ", '" + escapeSql(appInfoDao.type != null ? appInfoDao.type : "") + "'"
                + ", '" + escapeSql(appInfoDao.extra != null ? appInfoDao.extra : "") + "'"  + ")");

    }

    @Override
    public synchronized Map<String, AppInfoDao> querySQL(String sql) {
        // Returns null when the database cannot be opened or any row fails to read. Returns an
        // empty map when the query simply matches no rows.
        if (mAIDBHelper.getReadableDatabase() != null) {
            Cursor cur = null;
            try {
                // The SQL must select appId, lastUsedTimeStamp, lastRequestTimeStamp, version,
                // appInfo, type and extra, because each column is looked up by name below.
                cur = mAIDBHelper.getReadableDatabase().rawQuery(sql, null);

                Map<String, AppInfoDao> list = new HashMap<String, AppInfoDao>();
                while (cur.moveToNext()) {
                    AppInfoDao newDao = new AppInfoDao();
                    cur.move(0);
                    newDao.appId = cur.getString(cur.getColumnIndex("appId"));
                    newDao.lastUsedTimeStamp = cur.getLong(cur.getColumnIndex("lastUsedTimeStamp"));
                    newDao.lastRequestTimeStamp = cur.getLong(cur.getColumnIndex("lastRequestTimeStamp"));
                    newDao.version = cur.getString(cur.getColumnIndex("version"));
                    String appInfoJson = cur.getString(cur.getColumnIndex("appInfo"));
                    // A null or empty appInfo column leaves appInfo unset instead of being parsed.
                    if (!TextUtils.isEmpty(appInfoJson)) {
                        try {
                            SecurityGuardManager securityGuardManager = SecurityGuardManager.getInstance(RVProxy.get(RVEnvironmentService.class).getApplicationContext());
                            if (securityGuardManager != null) {
                                IDynamicDataEncryptComponent dynamicDataEncryptComp = securityGuardManager.getDynamicDataEncryptComp();
                                if (dynamicDataEncryptComp != null) {
                                    // If decryption throws, the exception is logged and the column
                                    // text is parsed exactly as it was read.
                                    appInfoJson = dynamicDataEncryptComp.dynamicDecryptDDp(appInfoJson);
                                }
                            }
                        } catch (Exception e) {
                            RVLogger.e("CacheUtils", "put security cache exception", e);
                        }
                        newDao.appInfo = JSONObject.parseObject(appInfoJson, AppModel.class);
                    }
                    newDao.type = cur.getString(cur.getColumnIndex("type"));
                    newDao.extra = cur.getString(cur.getColumnIndex("extra"));

                    // Rows are keyed by appId, so when two rows share an appId the later row
                    // replaces the earlier one in the map.
                    list.put(newDao.appId, newDao);
                }

                return list;
            } catch (Exception e) {
                RVLogger.e(TAG, "DefDBProxy querySQL error", e);
            } finally {
                if (cur != null && !cur.isClosed())
                    cur.close();
                // The helper is closed after the cursor, so each query leaves the database closed,
                // as execSQL does.
                mAIDBHelper.close();
            }
        }
        return null;
    }

    @Override
    public synchronized List<PluginInfoDao> queryPluginSQL(String sql) {
        // Follows the same flow as querySQL, but keeps every row in cursor order in a list and
        // parses pluginInfo as plain JSON with no decryption step.
        if (mAIDBHelper.getReadableDatabase() != null) {
            Cursor cur = null;
            try {
                cur = mAIDBHelper.getReadableDatabase().rawQuery(sql, null);

                List<PluginInfoDao> list = new ArrayList<>();
                while (cur.moveToNext()) {
                    PluginInfoDao newDao = new PluginInfoDao();
                    cur.move(0);

                    newDao.id = cur.getLong(cur.getColumnIndex("id"));
                    newDao.pluginId = cur.getString(cur.getColumnIndex("pluginId"));
                    newDao.lastUsedTimeStamp = cur.getLong(cur.getColumnIndex("lastUsedTimeStamp"));
                    newDao.lastRequestTimeStamp = cur.getLong(cur.getColumnIndex("lastRequestTimeStamp"));
                    newDao.version = cur.getString(cur.getColumnIndex("version"));
                    String pluginInfoJson = cur.getString(cur.getColumnIndex("pluginInfo"));
                    if (!TextUtils.isEmpty(pluginInfoJson)) {
                        newDao.pluginInfo = JSONObject.parseObject(pluginInfoJson, PluginModel.class);
                    }
                    newDao.type = cur.getString(cur.getColumnIndex("type"));
                    newDao.extra = cur.getString(cur.getColumnIndex("extra"));

                    list.add(newDao);
                }

                return list;
            } catch (Exception e) {
                RVLogger.e(TAG, "DefDBProxy querySQL error", e);
            } finally {
                if (cur != null && !cur.isClosed())
                    cur.close();
                mAIDBHelper.close();
            }
        }
        return null;
    }

    @Override
    public synchronized Set<String> queryPluginSubscriptionSQL(String sql) {
        // Collects only the appId column of each row. The set drops duplicate ids, and null is
        // returned on any failure.
        if (mAIDBHelper.getReadableDatabase() != null) {
            Cursor cur = null;
            try {
                cur = mAIDBHelper.getReadableDatabase().rawQuery(sql, null);

                Set<String> list = new HashSet<>();
                while (cur.moveToNext()) {
                    cur.move(0);
                    list.add(cur.getString(cur.getColumnIndex("appId")));
                }

                return list;
            } catch (Exception e) {
                RVLogger.e(TAG, "DefDBProxy querySQL error", e);
            } finally {
                if (cur != null && !cur.isClosed())
                    cur.close();
                mAIDBHelper.close();
            }
        }
        return null;
    }
}
