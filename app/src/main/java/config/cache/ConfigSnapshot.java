/*
 * Builds a flat map of every config model currently held in ConfigManager2's in-memory data cache,
 * each converted to JSON. It reads modelsByGroup directly and never touches files, so models not
 * yet loaded by getModel or getGroupJson are absent.
 */
package config.cache;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.spacex.mtop.config.ConfigDataModel;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 配置快照，从 ConfigManager2 的 dataCache 内存缓存直接取数。
 *
 * 注意：读取范围依赖 ConfigManager2 的 dataCache 缓存是否已加载。
 */
public final class ConfigSnapshot {

    /**
     * 获取所有已缓存的配置数据。
     * key = bizDataKey, value = 配置 model 转成的 JSON。
     */
    @Deprecated
    public static Map<String, JSONObject> getAllConfigs() {
        Map<String, JSONObject> result = new LinkedHashMap<>();
        // 遍历 ConfigDataCache 内存缓存
        ConcurrentHashMap<String, ConcurrentHashMap<String, ConfigDataModel>> groupCache =
                ConfigManager2.getInstance().dataCache.modelsByGroup;

        for (Map.Entry<String, ConcurrentHashMap<String, ConfigDataModel>> groupEntry : groupCache.entrySet()) {
            ConcurrentHashMap<String, ConfigDataModel> dataKeyCache = groupEntry.getValue();
            for (Map.Entry<String, ConfigDataModel> keyEntry : dataKeyCache.entrySet()) {
                ConfigDataModel model = keyEntry.getValue();
                // Entries are keyed by bizDataKey alone, without the group, so when two groups
                // hold the same key only the model visited last stays.
                result.put(model.getBizDataKey(), (JSONObject) JSON.toJSON(model));
            }
        }
        return result;
    }
}
