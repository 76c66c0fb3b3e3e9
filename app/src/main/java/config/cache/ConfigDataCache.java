/*
 * Keeps business config models in a two-level in-memory map, by group and then by data key, backed
 * by one file per model in each group's data directory. Reads check memory first, then fall back
 * to the file and cache what they load. Updates merge map-valued data into the cached value, then
 * write both memory and the file. getGroupJson and matchesFiles list the group directory and treat
 * file names as data keys, so a model's data key is also its file name.
 */
package config.cache;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.spacex.mtop.config.ConfigDataModel;

import app.orange.FileStore;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class ConfigDataCache {
    // 存储业务配置 bizGroup -> dataKey -> Model(jsonData)
    public final ConcurrentHashMap<String, ConcurrentHashMap<String, ConfigDataModel>> modelsByGroup = new ConcurrentHashMap();

    public final void cacheModel(ConfigDataModel configModel) {
        // 把配置项数据写入到缓存
        ConcurrentHashMap modelCache = (ConcurrentHashMap) modelsByGroup.get(configModel.getBizGroup());
        // Lock-free get-or-create: when two threads both find no group map, putIfAbsent stores
        // only one of them and the loser switches to it, so no model is written into a map that
        // gets dropped.
        if (modelCache == null) {
            modelCache = new ConcurrentHashMap();
            ConcurrentHashMap existing = modelsByGroup.putIfAbsent(configModel.getBizGroup(), modelCache);
            if (existing != null) {
                modelCache = existing;
            }

        }
        modelCache.put(configModel.getDataKey(), configModel);
    }

    public final void updateModel(ConfigDataModel configModel) {
        if (configModel == null) {
            return;
        }
        // getModel may load the old model from its file and cache it, so a merge still works when
        // memory starts empty.
        ConfigDataModel cacheModel = getModel(configModel.getBizGroup(), configModel.getDataKey());

        // 拿到旧的model，对比差异，进行增量更新，存储下来
        if (cacheModel != null && configModel.isMapValue() && cacheModel.isMapValue()) {
            // 增量数据更新
            JSONObject cacheJson = (JSONObject) cacheModel.getDataValue();
            JSONObject updateJson = (JSONObject) configModel.getDataValue();
            // The merge is shallow and happens in place: keys in the update overwrite, and keys
            // found only in the cache stay. For example, cached {a:1,b:2} plus update {b:3} gives
            // {a:1,b:3} inside the cached object itself.
            cacheJson.putAll(updateJson);
            // The incoming model takes the merged object, so the cache entry and the saved file
            // both hold the full merged data rather than only the delta.
            configModel.setDataValue(cacheModel.getDataValue());

        }
        // When no merge happens, because nothing is cached or either side is not map-valued, the
        // incoming model replaces the cached one whole.
        cacheModel(configModel);
        // 配置更新持久化
        FileStore.saveObject(configModel,
                FileStore.getDataDir(configModel.getBizGroup()), configModel.getDataKey());
    }

    public final ConfigDataModel getModel(String bizGroup, String bizDataKey) {
        // 获取配置的model
        ConcurrentHashMap modelsCache = modelsByGroup.get(bizGroup);
        ConfigDataModel model = null;
        if (modelsCache != null) {
            model = (ConfigDataModel) modelsCache.get(bizDataKey);
        }
        // A null from the file is not cached, so each later call for that key reads the disk
        // again.
        if (model == null) {
            model = loadModelFromFile(bizGroup, bizDataKey);
            if (model != null) {
                cacheModel(model);
            }
        }

        return model;
    }

    public final ConfigDataModel loadModelFromFile(String bizGroup, String bizDataKey) {
        // 从文件中读取
        return (ConfigDataModel)FileStore.loadObject(FileStore.getDataDir(bizGroup), bizDataKey);
    }

    /**
     * 按 bizGroup 汇总该组下所有配置为 JSON
     */
    public final JSONObject getGroupJson(String bizGroup) {
        JSONObject groupJson = new JSONObject();

        // 一个 bizGroup 可有多个 dataKey，每个 dataKey 对应一个 model
        ConcurrentHashMap modelsCache = modelsByGroup.get(bizGroup);
        // 读取目录下所有文件，补齐内存中没有的配置
        if (modelsCache == null) {
            // This fresh local map only collects the loaded models for the result, but cacheModel
            // below also stores each one in modelsByGroup, so the group is in memory afterwards.
            modelsCache = new ConcurrentHashMap();
        }
        // 从文件中读取目录下的所有文件
        File[] bizDataKeyFiles = FileStore.listFilesIn(FileStore.getDataDir(bizGroup));

        if (bizDataKeyFiles != null) {
            for (File dir : bizDataKeyFiles) {
                // The group's index file shares this directory but is not a data model.
                if ("index".equals(dir.getName())) {
                    continue;
                }
                String bizDataKey = dir.getName();
                // Keys already in memory are not read again, so in-memory values win over older
                // file contents.
                if (modelsCache.containsKey(bizDataKey)) {
                    continue;
                }
                ConfigDataModel model = loadModelFromFile(bizGroup, bizDataKey);
                if (model != null) {
                    cacheModel(model);
                    modelsCache.put(model.getDataKey(), model);
                }
            }
        }

        Set<Map.Entry> entrySet = modelsCache.entrySet();
        for (Object entry : entrySet) {
            ConfigDataModel model = (ConfigDataModel) ((Map.Entry)entry).getValue();
            // Each value is the model as converted by fastjson, keyed by its data key.
            groupJson.put((String) ((Map.Entry)entry).getKey(), JSON.toJSON(model));
        }

        return groupJson;
    }

    public final boolean matchesFiles(String bizGroup, List<String> dataKeys) {
        // 核对给定的 dataKey 是否都有对应的文件
        File[] bizDataKeyFiles = FileStore.listFilesIn(FileStore.getDataDir(bizGroup));
        // 将 dataKey 放到 map 里面，移除已有文件后通过是否为空来判断
        Map<String, Integer> bizDataKeyMap = new HashMap(dataKeys.size());
        for (String key : dataKeys) {
            bizDataKeyMap.put(key, 1);
        }

        if (bizDataKeyFiles != null && bizDataKeyFiles.length > 0) {
            for (File f : bizDataKeyFiles) {
                bizDataKeyMap.remove(f.getName());
            }
        }
        // True only when every requested key has a file of the same name. Extra files are ignored,
        // and an empty key list gives true even with no directory. For example, keys [a,b] with
        // files [a,index] leave b behind, so the result is false.
        if (bizDataKeyMap.size() == 0) {
            return true;
        }
        return false;
    }
}
