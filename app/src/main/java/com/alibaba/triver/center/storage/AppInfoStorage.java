/*
 * Singleton that caches app records in a static 10-entry LRU in memory and in the cached_app_info2
 * table reached through the database proxy, and keeps an accelerator config in a field backed by
 * shared preferences. Lookups try memory first, then the database, and fill memory on a database
 * hit. Writes replace only entries already in memory, and deletes drop memory entries before the
 * database. All public methods are synchronized on the one instance. Database work is skipped
 * while the proxy is not ready, and exceptions are logged and swallowed, with reads returning
 * null.
 */
package com.alibaba.triver.center.storage;

import android.text.TextUtils;
import android.util.LruCache;

import androidx.annotation.WorkerThread;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.center.AcceleratorConfig;
import com.alibaba.triver.kit.api.utils.SPUtils;
import com.alibaba.triver.utils.CommonUtils;
import com.alibaba.wireless.belrevia.Dog;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Database storage for AppModels
 */

public class AppInfoStorage {

    private static final String TAG = "AppInfoCenter";
    private static AppInfoStorage mInstance;

    static {
        Dog.watch(4, "com.taobao.android:triver");
    }

    /**
     * Static and capped at 10 entries, so least recently used apps drop out of memory but stay in
     * the database.
     */
    private static LruCache<String, AppInfoDao> sRAMCache = new LruCache<>(10);
    /**
     * Holds the config set by saveConfig; getConfig does not fill it when it reads shared
     * preferences.
     */
    private AcceleratorConfig sAConfig;

    private AppInfoStorage() {
    }

    public synchronized static AppInfoStorage getInstance() {
        if (mInstance == null) {
            mInstance = new AppInfoStorage();
        }
        return mInstance;
    }

    // Doubles single quotes so the value can sit inside a quoted SQL literal
    private static String escapeSql(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    @WorkerThread
    public synchronized AppInfoDao selectInfoById(String appId, String version) {
        try {
            // An empty version or "*" matches any version. Example: version 1.2.0 with a cached
            // entry of 1.1.0 misses memory and queries the table filtered by version.
            boolean queryByVersion = !TextUtils.isEmpty(version) && !"*".equals(version);
            AppInfoDao dao = sRAMCache.get(appId);
            if (dao != null && (!queryByVersion || version.equals(dao.version))) {
                if (CommonUtils.closeAppInfoManagerDeepClone()) {
                    return dao;
                }
                //clone one, the cache data can be update, in the mean time, caller can't callback the cloned data
                return JSON.parseObject(JSONObject.toJSONString(dao), AppInfoDao.class);
            }
            // The result map is keyed by app id, which is why the row is fetched with
            // result.get(appId).
            TriverDBProxy instance = RVProxy.get(TriverDBProxy.class);
            if (instance.isReady()) {
                String querySql = queryByVersion ?
                        "SELECT * FROM cached_app_info2 WHERE appId='" + escapeSql(appId) + "' AND version='" + escapeSql(version) + "'"
                        : "SELECT * FROM cached_app_info2 WHERE appId='" + escapeSql(appId) + "'";
                Map<String, AppInfoDao> result = instance.querySQL(querySql);
                if (result != null) {
                    dao = result.get(appId);
                }
                if (dao != null) {
                    // The row is cached before the version check, so it replaces the memory entry
                    // even when its version differs from the requested one.
                    sRAMCache.put(appId, dao);
                    if (!queryByVersion || version.equals(dao.version)) {
                        return dao;
                    } else {
                        RVLogger.d(TAG, appId + " don't hit DBCache, version is different!");
                        return null;
                    }
                }
            }
            return null;
        } catch (Exception e) {
            RVLogger.e(TAG, "selectInfoById error", e);
            return null;
        }
    }

    @WorkerThread
    public synchronized Map<String, AppInfoDao> selectAll() {
        try {
            TriverDBProxy instance = RVProxy.get(TriverDBProxy.class);
            if (instance.isReady()) {
                Map<String, AppInfoDao> result = instance.querySQL("SELECT * FROM cached_app_info2");
                if (result != null) {
                    return result;
                }
            }
            return null;
        } catch (Exception e) {
            RVLogger.e(TAG, "selectAll error", e);
            return null;
        }
    }

    @WorkerThread
    public synchronized void deleteByIds(Set<String> ids) {
        try {
            for (String id : ids) {
                deleteById(id);
            }
        } catch (Exception e) {
            RVLogger.e(TAG, "deleteByIds error", e);
        }
    }

    @WorkerThread
    public synchronized void deleteById(String id) {
        // The memory entry is removed even when the database is not ready, so the next lookup must
        // go to the table.
        sRAMCache.remove(id);
        try {
            TriverDBProxy instance = RVProxy.get(TriverDBProxy.class);
            if (instance.isReady()) {
                instance.execSQL("DELETE FROM cached_app_info2 WHERE appId='" + escapeSql(id) + "'");
            }
        } catch (Exception e) {
            RVLogger.e(TAG, "deleteById error", e);
        }
    }

    @WorkerThread
    public synchronized void insertOrUpdateInfo(AppInfoDao dao) {
        try {
            TriverDBProxy instance = RVProxy.get(TriverDBProxy.class);
            if (instance.isReady()) {
                insertOrUpdate(dao);
            }
        } catch (Exception e) {
            RVLogger.e(TAG, "insertOrUpdateInfo error", e);
        }
    }

    @WorkerThread
    public synchronized void insertOrUpdateInfo(List<AppInfoDao> appInfoDaos) {
        try {
            TriverDBProxy instance = RVProxy.get(TriverDBProxy.class);
            if (instance.isReady()) {
                for (AppInfoDao dao : appInfoDaos) {
                    insertOrUpdate(dao);
                }
            }
        } catch (Exception e) {
            RVLogger.e(TAG, "insertOrUpdateInfos error", e);
        }
    }

    @WorkerThread
    public synchronized void clearUnusedExcept(long expirationDays, List<String> exceptAppIds) {
        try {
            TriverDBProxy instance = RVProxy.get(TriverDBProxy.class);
            if (instance.isReady()) {
                StringBuilder appIds = new StringBuilder();
                if (exceptAppIds != null) {
                    Iterator<String> iterator = exceptAppIds.iterator();
                    while (iterator.hasNext()) {
                        appIds.append("'").append(escapeSql(iterator.next())).append("'");
                        if (iterator.hasNext()) {
                            appIds.append(",");
                        }
                    }
                }
                // expirationDays is subtracted straight from the current time in milliseconds, so
                // it acts as a millisecond span; for example 86400000 keeps rows requested within
                // the last day.
                long timeStamp = System.currentTimeMillis() - expirationDays;
                // Only database rows are deleted; entries already in the memory cache stay there.
                instance.execSQL("DELETE FROM cached_app_info2 WHERE lastRequestTimeStamp < " + timeStamp + " AND appId NOT IN (" + appIds.toString() + ")");
            }
        } catch (Exception e) {
            RVLogger.e(TAG, "clearUnusedExcept error", e);
        }
    }

    @WorkerThread
    public synchronized AcceleratorConfig getConfig() {
        if (sAConfig != null) {
            return sAConfig;
        }
        try {
            // Each call reads and parses shared preferences again until saveConfig sets the field.
            String json = SPUtils.readString("accelerator_config", null);
            if (!TextUtils.isEmpty(json)) {
                return JSONObject.parseObject(json, AcceleratorConfig.class);
            }
            return null;
        } catch (Exception e) {
            RVLogger.e(TAG, "getConfig errorr", e);
            return null;
        }
    }

    @WorkerThread
    public synchronized void saveConfig(AcceleratorConfig config) {
        // The field is set before the write, so later getConfig calls return this config even if
        // the write to shared preferences fails.
        sAConfig = config;
        try {
            String json = JSONObject.toJSONString(config);
            SPUtils.writeString("accelerator_config", json);
        } catch (Exception e) {
            RVLogger.e(TAG, "saveConfig error", e);
        }
    }

    @WorkerThread
    public synchronized void clearAllExcept(List<String> exceptAppIds) {
        try {
            if (sRAMCache != null) {
                // Memory is cleared completely, including the excepted ids, which reload from the
                // database on their next lookup.
                sRAMCache.evictAll();
            }
            TriverDBProxy instance = RVProxy.get(TriverDBProxy.class);
            if (instance.isReady()) {
                StringBuilder appIds = new StringBuilder();
                if (exceptAppIds != null) {
                    Iterator<String> iterator = exceptAppIds.iterator();
                    while (iterator.hasNext()) {
                        appIds.append("'").append(escapeSql(iterator.next())).append("'");
                        if (iterator.hasNext()) {
                            appIds.append(",");
                        }
                    }
                }
                instance.execSQL("DELETE FROM cached_app_info2 WHERE appId NOT IN (" + appIds.toString() + ")");
            }
        } catch (Exception e) {
            RVLogger.e(TAG, "clearUnusedExcept error", e);
        }
    }


    private void insertOrUpdate(AppInfoDao dao) {
        // An app not already in memory is not added, so memory is filled only by selectInfoById
        // lookups.
        AppInfoDao cache = sRAMCache.get(dao.appId);
        if (cache != null) {
            sRAMCache.put(dao.appId, dao);
        }
        // Called only from synchronized methods after the readiness check, so the memory update
        // and the database write run under the same lock.
        RVProxy.get(TriverDBProxy.class).insertOrUpdate(dao);
    }
}
