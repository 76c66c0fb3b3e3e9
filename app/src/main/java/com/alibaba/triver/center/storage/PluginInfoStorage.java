/*
 * Caches plugin info records and plugin-to-app subscription records in memory, in front of two
 * database tables reached through TriverDBProxy. Lookups check the in-memory LruCache or
 * subscription map first, fall back to SQL, and store what the database returns. Writes and
 * deletes update memory and then the table. Every public method is synchronized on the single
 * instance from getInstance, which guards the static caches they share. Each SQL string is built
 * by concatenation, with string values passed through escapeSql, and table work on public paths
 * runs only when the proxy reports it is ready.
 */
package com.alibaba.triver.center.storage;

import android.text.TextUtils;
import android.util.LruCache;

import androidx.annotation.WorkerThread;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.RVResourceUtils;
import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.belrevia.Dog;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 插件信息缓存
 */
public class PluginInfoStorage {
    private static final String TAG = "PluginInfoCenter";
    private static PluginInfoStorage mInstance;

    static {
        Dog.watch(4, "com.taobao.android:triver");
    }

    /**
     * 插件信息内存缓存
     */
    private static LruCache<String, PluginInfoDao> sRAMCache = new LruCache<>(10);

    /**
     * 用于缓存订阅关系
     */
    private static Map<String, Set<String>> sSubscriptionsRAMCache = new HashMap<>();


    private PluginInfoStorage() {
    }

    /**
     * Lazily creates the single instance; synchronizing on the class keeps two threads from each
     * creating one.
     */
    public synchronized static PluginInfoStorage getInstance() {
        if (mInstance == null) {
            mInstance = new PluginInfoStorage();
        }
        return mInstance;
    }

    // 转义单引号，防止拼接SQL时被注入
    private static String escapeSql(String value) {
        // Doubling each quote keeps a value such as O'Neil inside its literal as O''Neil; a null
        // comes back null, and concatenating it writes the text null into the SQL.
        return value == null ? null : value.replace("'", "''");
    }

    @WorkerThread
    public synchronized PluginInfoDao selectInfoById(String targetId, String targetVersion) {
        PluginInfoDao pluginInfoDao = null;
        try {
            // A version counts as exact unless it is empty or "*"; for example "1.2.0" must match
            // exactly, while "*" accepts whatever version is cached.
            boolean exactlyMatch = !TextUtils.isEmpty(targetVersion) && !"*".equals(targetVersion);
            pluginInfoDao = sRAMCache.get(targetId);
            if (pluginInfoDao != null) {
                // On a version mismatch the memory hit is ignored and the table is queried with
                // the version filter.
                if (!exactlyMatch || targetVersion.equals(pluginInfoDao.version)) {
                    RVLogger.d(TAG, targetId + " hit RAMCache");
                    return pluginInfoDao;
                }
            }
            TriverDBProxy triverDB = RVProxy.get(TriverDBProxy.class);
            if (triverDB.isReady()) {
                String sql = "SELECT * FROM cached_plugin_info WHERE pluginId='" + escapeSql(targetId) + "'";
                if (exactlyMatch )
                {
                    sql = sql + " AND version='" + escapeSql(targetVersion) + "'";
                }

                // Newest rows come first, which decides ties below: a row replaces the current
                // pick only when compareVersion is strictly greater, so among equal versions the
                // row with the highest id wins.
                List<PluginInfoDao> cachedInfos = triverDB.queryPluginSQL(sql+ " ORDER BY id DESC");

                if (cachedInfos != null){
                    if (cachedInfos.size() == 1){
                        pluginInfoDao = cachedInfos.get(0);
                    }else {
                        // 多条记录时取版本最高的一条
                        pluginInfoDao = null;
                        for (PluginInfoDao item:cachedInfos){
                            if (pluginInfoDao == null || RVResourceUtils.compareVersion(item.version, pluginInfoDao.version) > 0){
                                pluginInfoDao = item;
                            }
                        }
                    }
                }
                if (pluginInfoDao != null) {
                    // The chosen row replaces whatever memory holds for this pluginId before its
                    // version is compared with the request.
                    sRAMCache.put(targetId, pluginInfoDao);
                    if (exactlyMatch) {
                        if (!targetVersion.equals(pluginInfoDao.version)){
                            RVLogger.d(TAG, targetId + " don't hit DBCache, version is different!");
                            return null;
                        }
                    }
                    RVLogger.d(TAG, targetId + " hit DBCache");
                    return pluginInfoDao;
                }
            }
        } catch (Exception e) {
            RVLogger.e(TAG, "selectInfoById error", e);
        }
        // Reached when the database is not ready, no row matches, or an exception was logged
        // instead of thrown.
        return null;
    }

    @WorkerThread
    public synchronized void deleteByIdAndVersion(String targetId, String targetVersion) {
        // Memory keeps one entry per pluginId, so it is dropped whatever its version; the next
        // selectInfoById reloads from the table.
        sRAMCache.remove(targetId);
        try {
            TriverDBProxy triverDB = RVProxy.get(TriverDBProxy.class);
            if (triverDB.isReady()) {
                String sql = "DELETE FROM cached_plugin_info WHERE pluginId='" + escapeSql(targetId) + "' AND version='" + escapeSql(targetVersion) + "'";
                triverDB.execSQL(sql);
            }
        } catch (Exception e) {
            RVLogger.e(TAG, "deleteByIdAndVersion error", e);
        }
    }

    @WorkerThread
    public synchronized void deleteById(String targetId) {
        sRAMCache.remove(targetId);

        try {
            TriverDBProxy triverDB = RVProxy.get(TriverDBProxy.class);
            if (triverDB.isReady()) {
                String sql = "DELETE FROM cached_plugin_info WHERE pluginId='" + escapeSql(targetId) + "'";
                triverDB.execSQL(sql);
            }
        } catch (Exception e) {
            RVLogger.e(TAG, "deleteById error", e);
        }
    }

    @WorkerThread
    public synchronized void clearAll() {
        // Empties both memory caches and both tables; the tables stay as they are if the database
        // is not ready.
        if (sRAMCache != null) {
            sRAMCache.evictAll();
        }

        if (sSubscriptionsRAMCache != null) {
            sSubscriptionsRAMCache.clear();
        }


        try {
            TriverDBProxy triverDB = RVProxy.get(TriverDBProxy.class);
            if (triverDB.isReady()) {
                String sql = "DELETE FROM cached_plugin_info";
                triverDB.execSQL(sql);
                sql = "DELETE FROM cached_plugin_subscription";
                triverDB.execSQL(sql);
            }
        } catch (Exception e) {
            RVLogger.e(TAG, "deleteById error", e);
        }
    }

    @WorkerThread
    public synchronized void insertOrUpdateInfo(PluginInfoDao newHotPluginInfo) {
        try {
            TriverDBProxy triverDB = RVProxy.get(TriverDBProxy.class);
            if (triverDB.isReady()) {
                String selectSql = "SELECT * FROM cached_plugin_info WHERE pluginId='" + escapeSql(newHotPluginInfo.pluginId) + "'";
                List<PluginInfoDao> cachedInfos = triverDB.queryPluginSQL(selectSql);
                if (cachedInfos.size() >= 3) {
                    // 选出最低版本，但当前并不删除
                    PluginInfoDao obsoleteInfo = null;
                    for (PluginInfoDao cachedPluginInfo : cachedInfos) {
                        if (obsoleteInfo == null ||
                                RVResourceUtils.compareVersion(obsoleteInfo.version, cachedPluginInfo.version) > 0) {
                            obsoleteInfo = cachedPluginInfo;
                        }
                    }
                }
                // insertOrUpdate calls execSQL without its own readiness check and relies on the
                // one above.
                insertOrUpdate(newHotPluginInfo);
            }
        } catch (Exception e) {
            RVLogger.e(TAG, "insertOrUpdateInfo error", e);
        }
    }

    @WorkerThread
    public synchronized void clearUnusedExcept(long timeRange, List<String> keepPluginList) {
        try {
            TriverDBProxy triverDB = RVProxy.get(TriverDBProxy.class);
            if (triverDB.isReady()) {
                StringBuilder sb = new StringBuilder();
                if (keepPluginList != null) {
                    for (Iterator<String> iterator = keepPluginList.iterator(); iterator.hasNext(); ) {
                        String keepPlugin = iterator.next();
                        // Builds a quoted, comma-separated list such as 'a','b' for the NOT IN
                        // clause.
                        sb.append("'").append(escapeSql(keepPlugin)).append("'");
                        if (iterator.hasNext()) {
                            sb.append(",");
                        }
                    }
                }

                // Rows last requested before now minus timeRange are stale; with timeRange
                // 86400000, a row last requested over a day ago is removed unless its pluginId is
                // in keepPluginList.
                long requestTime = System.currentTimeMillis() - timeRange;
                String sql = "DELETE FROM cached_plugin_info WHERE lastRequestTimeStamp < " + requestTime+ " AND pluginId NOT IN (" + sb.toString() + ")";
                triverDB.execSQL(sql);
                // Subscriptions age out by the same cutoff, with no keep list.
                sql = "DELETE FROM cached_plugin_subscription WHERE lastRequestTimeStamp < " + requestTime;
                triverDB.execSQL(sql);
            }
        } catch (Exception e) {
            RVLogger.e(TAG, "clearUnusedExcept error", e);
        }
    }

    private void insertOrUpdate(PluginInfoDao pluginInfo) {
        // Memory is refreshed only when this pluginId is already cached, so a first insert stays
        // out of memory until selectInfoById loads it.
        PluginInfoDao ramCachePluginInfo = sRAMCache.get(pluginInfo.pluginId);
        if (ramCachePluginInfo != null) {
            sRAMCache.put(pluginInfo.pluginId, pluginInfo);
        }

        String pluginInfoJsonStr = "'" + escapeSql(JSON.toJSONString(pluginInfo.pluginInfo)) + "'";
        // Null version, type and extra are stored as empty strings, and pluginInfo is stored as
        // its fastjson text.
        String version = "'" + escapeSql(pluginInfo.version == null ? "" : pluginInfo.version) + "'";
        String type = "'" + escapeSql(pluginInfo.type == null ? "" : pluginInfo.type) + "'";
        String extra = escapeSql(pluginInfo.extra == null ? "" : pluginInfo.extra);
        // With SQLite's REPLACE INTO, a row that clashes with an existing one on a unique
        // constraint replaces it instead of failing.
        String sql = "REPLACE INTO cached_plugin_info(pluginId, lastUsedTimeStamp, lastRequestTimeStamp, version, pluginInfo, type, extra) VALUES('" + escapeSql(pluginInfo.pluginId)
                + "', " + pluginInfo.lastUsedTimeStamp + ", " + pluginInfo.lastRequestTimeStamp + ", " + version + ", " + pluginInfoJsonStr + ", " + type + ", '" + extra + "')";

        TriverDBProxy triverDB = RVProxy.get(TriverDBProxy.class);
        triverDB.execSQL(sql);
    }

    @WorkerThread
    public synchronized boolean selectSubscription(String pluginId, String appId) {
        Set<String> appIds = sSubscriptionsRAMCache.get(pluginId);
        if (appIds != null) {
            // A memory hit can only answer true; a missing set, or an appId absent from it, falls
            // through to the table.
            if (appIds.contains(appId)) {
                return true;
            }
        }
        TriverDBProxy triverDB = RVProxy.get(TriverDBProxy.class);
        if (triverDB.isReady()) {
            String sql = "SELECT * FROM cached_plugin_subscription WHERE pluginId='" + escapeSql(pluginId) + "'";
            Set<String> cachedPluginSubscriptions = triverDB.queryPluginSubscriptionSQL(sql);
            if (cachedPluginSubscriptions != null && !cachedPluginSubscriptions.isEmpty()) {
                // The table's set replaces the memory set; an empty result leaves memory unchanged
                // and returns false.
                sSubscriptionsRAMCache.put(pluginId, cachedPluginSubscriptions);

                return cachedPluginSubscriptions.contains(appId);
            }
        }

        return false;
    }

    @WorkerThread
    public synchronized boolean deleteSubscription(String pluginId, String appId) {
        if (TextUtils.isEmpty(pluginId)) {
            return false;
        }

        Set<String> appIds = sSubscriptionsRAMCache.get(pluginId);
        if (appIds != null) {
            // A non-empty appId removes one subscription, while an empty appId drops every
            // subscription of the plugin, both in memory and in the table.
            if (!TextUtils.isEmpty(appId)) {
                appIds.remove(appId);
            } else {
                sSubscriptionsRAMCache.remove(pluginId);
            }
        }

        if (RVProxy.get(TriverDBProxy.class).isReady()) {
            String sql = "DELETE FROM cached_plugin_subscription WHERE pluginId='" + escapeSql(pluginId) + "'";
            if (!TextUtils.isEmpty(appId)) {
                sql = sql + " And appId='" + escapeSql(appId) + "'";
            }
            // Returns whatever execSQL reports; the result is false when pluginId is empty or the
            // database is not ready.
            return RVProxy.get(TriverDBProxy.class).execSQL(sql);
        }
        return false;
    }


    @WorkerThread
    public synchronized void insertOrUpdatePluginSubscriptions(String pluginId, String appId) {
        Set<String> appIds = sSubscriptionsRAMCache.get(pluginId);

        if (appIds == null) {
            appIds = new HashSet<>();
        }

        // Memory is updated before the readiness check, so selectSubscription sees the
        // subscription even if the table write is skipped.
        appIds.add(appId);

        sSubscriptionsRAMCache.put(pluginId, appIds);

        // Each write stamps lastRequestTimeStamp with the current time, which clearUnusedExcept
        // compares against its cutoff.
        String sql = "REPLACE INTO cached_plugin_subscription(pluginId, appId, lastRequestTimeStamp, extra) VALUES('" + escapeSql(pluginId)
                + "', '" + escapeSql(appId) + "',"
                + System.currentTimeMillis() + ",'')";

        if (RVProxy.get(TriverDBProxy.class).isReady()) {
            RVProxy.get(TriverDBProxy.class).execSQL(sql);
        }
    }

}
