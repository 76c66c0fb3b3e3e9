/*
 * Serves a JSON config per namespace from three tiers in turn: an in-memory map, then a file under
 * the group's Orange store path, then the JSON bundled through GlobalConfig. The first memory miss
 * for a namespace also registers an Orange listener for it, and each later push is parsed and
 * written to both memory and file through updateCacheConfig. A file hit is copied into memory so
 * the next call stops at the first tier. The bundled JSON is parsed at most once per instance, and
 * every key it holds is loaded into memory. State shared between threads lives in a concurrent
 * map, a copy-on-write set and a lock-guarded flag.
 */
package com.alibaba.wireless.spacex.cache;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.launcher.biz.GlobalConfig;
import com.alibaba.wireless.spacex.util.FileUtil;
import com.alibaba.wireless.spacex.util.MigrateOrangeLog;
import com.alibaba.wireless.util.OrangeConfigContainer;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;
import com.taobao.tao.log.TLog;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * 橙子缓存处理化
 */
public class OrangeCache {
    private static final String TAG = "OrangeCache";
    /**
     * json对象
     */
    private final ConcurrentHashMap<String, JSON> mConfigMap;
    /**
     * Namespaces that already have an Orange listener; add() returning false is what stops a
     * second registration.
     */
    private final Set<String> mListenerNamespaceSet;
    /**
     * Zero-length array used only as the monitor for the one-time parse in getConfigCodeLocal.
     */
    private final byte[] mParseCodeJsonLock;
    /**
     * Set to true before the bundled JSON is parsed, so a parse that throws is never retried.
     */
    private volatile boolean mIsParseCodeJsonComplete;

    /**
     * 构造函数
     */
    public OrangeCache() {
        this.mConfigMap = new ConcurrentHashMap<>();
        this.mListenerNamespaceSet = new CopyOnWriteArraySet<>();
        this.mParseCodeJsonLock = new byte[0];
        this.mIsParseCodeJsonComplete = false;
    }

    /**
     * 获取配置值
     *
     * @param namespace 命名空间
     * @return json值
     */
    protected JSON getConfigData(String namespace, String groupName) {
        // The memory key is the namespace alone, so the same namespace asked for under two groups
        // shares one entry.
        JSON json = mConfigMap.get(namespace);
        if (null != json) {
            MigrateOrangeLog.d(TAG, "getConfigData", "cache", namespace, json);
            MigrateOrangeLog.trackFromCache("getConfigData", "cache", namespace, "");
            return json;
        }
        // Registration comes before the fallbacks; the listener only fills memory on a later push,
        // so this call still answers from file or bundled JSON.
        updateConfigFromOrange(namespace, groupName);

        json = getConfigDataLocal(namespace, groupName);
        if (null != json) {
            // Copying the file hit into memory means the next call returns at the memory check and
            // skips the file read.
            cacheConfig(namespace, json);
            MigrateOrangeLog.d(TAG, "getConfigData", "file", namespace, json);
            MigrateOrangeLog.trackFromCache("getConfigData", "file", namespace, "");
            return json;
        }
        // No cacheConfig call is needed here, because parseCodeJson has already put every bundled
        // key into mConfigMap.
        json = getConfigCodeLocal(namespace);
        if (null != json) {
            MigrateOrangeLog.d(TAG, "getConfigData", "code", namespace, json);
            MigrateOrangeLog.trackFromCache("getConfigData", "code", namespace, "");
        }
        return json;
    }

    /**
     * 更新指定配置值
     *
     * @param namespace 命名空间
     * @param json      json值
     */
    protected void updateCacheConfig(String namespace, String groupName, JSON json) {
        // One null check guards both writes below, so neither memory nor file is touched for
        // incomplete input.
        if (null == namespace || null == json) {
            TLog.loge(TAG, "updateCacheConfig: namespace or json is null, return");
            return;
        }
        cacheConfig(namespace, json);
        persistentConfig(namespace, groupName, json);
    }


    //----------------------local--------------------------------------


    /**
     * 从文件中获取指定命名空间的json
     *
     * @param namespace 命名空间
     * @return JSON对象
     */
    private JSON getConfigDataLocal(String namespace, String groupName) {
        // The cast assumes the value restored from the group's file is a fastjson JSON (object or
        // array).
        return (JSON) FileUtil.restoreJSON(FileUtil.getStoreOrangePath(groupName), namespace);
    }

    //----------------------code-------------------------------------

    /**
     * 从code里获取指定命名空间的json
     * 每个命名空间处理一次
     *
     * @param namespace 命名空间
     * @return json对象
     */
    private JSON getConfigCodeLocal(String namespace) {
        synchronized (mParseCodeJsonLock) {
            // After the first call only memory is consulted, so a namespace missing from the
            // bundle, or a first parse that threw, gives null until Orange or a file supplies it.
            if (mIsParseCodeJsonComplete) {
                TLog.logd(TAG, "getConfigCodeLocal parse code json only once.");
                return mConfigMap.get(namespace);
            }
            mIsParseCodeJsonComplete = true;
            return parseCodeJson(namespace);
        }
    }

    /**
     * 解析code json
     *
     * @param namespace 命名空间
     * @return json对象
     */
    private JSON parseCodeJson(String namespace) {
        try {
            // Any exception while reading or walking the bundled object makes this call return
            // null, even if some keys were already cached before it was thrown.
            JSONObject allJson = GlobalConfig.getSpaceToOriginJsonData();
            // Caches every bundled key, not just the requested one, keeping any entry already in
            // memory under that key.
            for (String key : allJson.keySet()) {
                JSON json = parseLocalJson(allJson, key);
                if (null != key && null != json) {
                    mConfigMap.putIfAbsent(key, json);
                }
            }
        } catch (Exception e) {
            TLog.loge(TAG, "getConfigCodeLocal: parse allJson error, return null, " + e);
            return null;
        }
        // Null when the requested namespace is not among the bundled keys.
        return mConfigMap.get(namespace);
    }

    /**
     * 解析本地json
     *
     * @param allJson 全局json
     * @param name    取值名称
     * @return json对象
     */
    private JSON parseLocalJson(JSONObject allJson, String name) {
        Object o = allJson.get(name);
        if (null == o) {
            TLog.loge(TAG, "getConfigCodeLocal: o is null, return");
            return null;
        }
        // Only values that are fastjson JSON types (JSONObject or JSONArray) pass; plain strings
        // or numbers in the bundle are skipped.
        if (!(o instanceof JSON)) {
            TLog.loge(TAG, "getConfigCodeLocal: is not JSON, return");
            return null;
        }
        return (JSON) o;
    }

    //----------------------cache------------------------------------

    /**
     * 更新配置值
     *
     * @param namespace 命名空间
     * @param json      json对象
     */
    private void cacheConfig(String namespace, JSON json) {
        // A null namespace or json leaves the map unchanged, since ConcurrentHashMap accepts
        // neither.
        if (null == namespace || null == json) {
            TLog.loge(TAG, "cacheConfig: namespace or json is null, return");
            return;
        }
        //first into config map
        mConfigMap.put(namespace, json);
    }

    /**
     * 更新配置值到文件中
     *
     * @param namespace 命名空间
     * @param json      json对象
     */

    private void persistentConfig(String namespace, String groupName, JSON json) {
        // The file is written under the group's store path with the namespace as the entry name,
        // the same pair getConfigDataLocal reads back.
        if (null == namespace || null == json) {
            TLog.loge(TAG, "persistentConfig: namespace or json is null, return");
            return;
        }
        //second into file
        FileUtil.persistentJSON(json, groupName, namespace);
    }


    //---------------------orange------------------------------------

    /**
     * 从Orange配置中更新缓存
     * map{key(namespace), json(namespace, groupName)}
     *
     * @param namespace 命名空间
     */
    private void updateConfigFromOrange(String namespace, String groupName) {
        //1.自定义缓存队列中是否包含，若有则return，若无则缓存并注册监听器
        if (!mListenerNamespaceSet.add(namespace)) {
            // Every call after the first for a namespace ends here, whatever group it passes.
            TLog.logd(TAG, "updateConfigFromOrange: only first namespace need register");
            return;
        }
        MigrateOrangeLog.trackFromCacheRegister("updateConfigFromOrange", "register", namespace, "");
        // The listener captures this call's namespace and groupName, so pushes are always stored
        // under the group given at first registration.
        OrangeConfigContainer.getInstance().registerListener(new String[]{namespace}, new OConfigListener() {
            @Override
            public void onConfigUpdate(String groupname, Map<String, String> configs) {
                // The callback ignores its groupname and configs arguments and re-reads the custom
                // config by namespace; null or empty data leaves the cache as it was.
                String data = OrangeConfig.getInstance().getCustomConfig(namespace, null);
                if (TextUtils.isEmpty(data)) {
                    TLog.loge(TAG, "updateConfigFromOrange: onConfigUpdate getCustomConfig is empty, return");
                    return;
                }
                try {
                    // A parse failure is caught and tracked, and the cached value stays in place.
                    JSON json = JSON.parseObject(data, JSON.class);
                    // Writes memory and file, replacing any value that came from the bundle or an
                    // older file.
                    updateCacheConfig(namespace, groupName, json);
                    TLog.logd(TAG, "updateConfigFromOrange: onConfigUpdate namespace = " + namespace);
                    MigrateOrangeLog.trackFromCacheRegister("updateConfigFromOrange", "onConfigUpdate", namespace, "");
                } catch (Exception e) {
                    TLog.loge(TAG, "updateConfigFromOrange onConfigUpdate error ", e);
                    MigrateOrangeLog.trackFromCacheRegister("updateConfigFromOrange", "error", namespace, e.toString());
                }
            }
        }, true);
    }
}
