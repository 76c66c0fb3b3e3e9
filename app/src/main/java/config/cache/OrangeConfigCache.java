/*
 * Serves Orange config JSON per namespace from three tiers: the in-memory map, then a file, then
 * config built into the app. A memory miss also registers an OrangeConfigListener once per
 * namespace. Its updates come back through updateCacheConfig and refresh both memory and the file.
 * Built-in config is parsed at most once, guarded by lock and codeParsed. The parse fills memory
 * for every namespace it contains without overwriting values already there.
 */
package config.cache;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.launcher.biz.GlobalConfig;
import com.alibaba.wireless.util.ConfigListenerRegistry;
import com.taobao.tao.log.TLog;

import app.orange.FileStore;
import app.orange.OrangeCallRecorder;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Orange 配置缓存，按 namespace 存内存 Map，依次从内存、文件、代码内置配置读取
 */
public final class OrangeConfigCache {
    /** 内存缓存：namespace → JSON 对象 */
    public final ConcurrentHashMap<String, JSON> configMap = new ConcurrentHashMap<String, JSON>();
    /** 保证每个 namespace 的 Orange 监听器只注册一次 */
    public final CopyOnWriteArraySet<String> registeredNamespaces = new CopyOnWriteArraySet<String>();
    /**
     * This is set before parseCodeConfig runs, under lock, so only one parse is ever attempted,
     * whatever its result.
     */
    public volatile boolean codeParsed = false;
    /**
     * This zero-length array serves only as the monitor for the built-in parse.
     */
    public final byte[] lock = new byte[0];

    /** 将配置数据写入内存 Map 缓存，线程安全覆盖写 */
    public final void cacheConfig(String namespace, JSON configData) {
        if (namespace == null || configData == null) {
            TLog.loge("OrangeCache", "cacheConfig: namespace or json is null, return");
            return;
        }
        // This is an unconditional overwrite, so an update replaces whatever tier filled this
        // namespace before.
        configMap.put(namespace, configData);
    }

    /**
     * 按 内存 → 文件 → 代码 三级降级策略返回配置数据
     */
    public final JSON getConfigData(String namespace, String id) {
        // 1. 内存缓存，最快路径
        JSON cache = configMap.get(namespace);
        // Only a memory miss goes on to registerOrangeListener below, so a namespace already in
        // memory does not register a listener through this method.
        if (cache != null) {
            OrangeCallRecorder.logResult("OrangeCache", "getConfigData", "cache", namespace, cache);
            OrangeCallRecorder.recordGetConfigData("cache", namespace);
            return cache;
        }
        // 2. 注册 Orange 监听器，保证仅一次注册，以接收 onConfigUpdate 回调
        registerOrangeListener(namespace, id);
        // 3. 文件缓存
        JSON fileCache = getConfigFileOrange(id, namespace);

        if (fileCache != null) {
            // File results are cached, so the next call for this namespace returns at the memory
            // step.
            cacheConfig(namespace, fileCache);
            OrangeCallRecorder.logResult("OrangeCache", "getConfigData", "file", namespace, fileCache);
            OrangeCallRecorder.recordGetConfigData("file", namespace);
            return fileCache;
        }
        // 4. 代码内置配置兜底
        JSON codeCache = getConfigCodeLocal(namespace);
        // A built-in value returned here already sits in configMap through parseCodeConfig, so the
        // next call hits memory without a cacheConfig call.
        if (codeCache != null) {
            OrangeCallRecorder.logResult("OrangeCache", "getConfigData", "code", namespace, codeCache);
            OrangeCallRecorder.recordGetConfigData("code", namespace);
        }
        return codeCache;
    }

    /**
     * 从代码内置配置读取，内置配置只解析一次
     */
    private JSON getConfigCodeLocal(String namespace) {
        JSON configJson;
        synchronized (lock) {
            // After the first parse, built-in values are already in memory, so this just rereads
            // configMap and gives null for a namespace with no entry there.
            if (codeParsed) {
                TLog.logd("OrangeCache", "getConfigCodeLocal parse code json only once.");
                configJson = configMap.get(namespace);
            } else {
                codeParsed = true;
                configJson = parseCodeConfig(namespace);
            }
        }

        return configJson;
    }

    /** 解析全部内置配置写入内存缓存，再返回指定 namespace 的配置 */
    public final JSON parseCodeConfig(String namespace) {
        try {
            // A failure while loading or walking the built-in config skips the remaining
            // namespaces and returns null, and because codeParsed stays true there is no later
            // retry.
            JSONObject allJson = GlobalConfig.getSpaceToOriginJsonData();
            for (String jsonNameSpace: allJson.keySet()) {
                // Keeps any value already in memory, such as one filled from file or an update.
                JSON builtIn = extractConfig(allJson, jsonNameSpace);
                if (builtIn != null) {
                    configMap.putIfAbsent(jsonNameSpace, builtIn);
                }
            }
        } catch (Exception e) {
            TLog.loge("OrangeCache", "getConfigCodeLocal: parse allJson error, return null, " + e);
            return null;
        }
        // Reading back from the map returns a file or update value, where one exists, in
        // preference to the built-in value for the same namespace.
        return configMap.get(namespace);
    }

    /** 从批量解析的 JSONObject 中按 namespace 提取对应的 JSON 子对象 */
    public final JSON extractConfig(JSONObject configJsonObj, String namespace) {
        Object o = configJsonObj.get(namespace);
        if (o == null) {
            TLog.loge("OrangeCache", "getConfigCodeLocal: o is null, return");
            return null;
        }
        // Only fastjson JSON values, which are objects or arrays, are kept; a plain string or
        // number for a namespace is logged and dropped.
        if (!(o instanceof JSON)) {
            TLog.loge("OrangeCache", "getConfigCodeLocal: is not JSON, return");
            return null;
        }
        return (JSON) o;
    }

    /**
     * 注册 Orange 配置变更监听器，保证同一 namespace 只注册一次
     * 用 CopyOnWriteArraySet.add() 的 boolean 返回值做去重
     */
    private void registerOrangeListener(String namespace, String id) {
        // add returns false when the namespace is already present, so checking and marking happen
        // in one step across threads.
        if (!registeredNamespaces.add(namespace)) {
            TLog.logd("OrangeCache", "updateConfigFromOrange: only first namespace need register");
            return;
        }

        OrangeCallRecorder.recordUpdateConfigFromOrange("register", namespace, "");
        // The listener holds this cache and the id, which it later passes to updateCacheConfig as
        // the file name.
        ConfigListenerRegistry.getInstance().registerListener(
                new String[]{namespace}, new OrangeConfigListener(this, namespace, id), true);
    }

    /** 更新内存缓存并写入文件缓存 */
    public final void updateCacheConfig(String namespace, String fileName, JSON configData) {
        // A null namespace or null data leaves both memory and the file untouched; otherwise
        // memory is written before the file.
        if (namespace == null || configData == null) {
            TLog.loge("OrangeCache", "updateCacheConfig: namespace or json is null, return");
            return;
        }

        // 写内存缓存
        cacheConfig(namespace, configData);
        // 写文件缓存
        FileStore.saveJson(configData, fileName, namespace);
    }

    /** 从文件缓存读取配置 */
    private JSON getConfigFileOrange(String path, String namespace) {
        // The id selects the Orange directory and the namespace names the file in it; a null
        // result sends getConfigData on to the built-in tier.
        return (JSON) FileStore.loadJson(FileStore.getOrangeDir(path), namespace);
    }
}
