/*
 * Caches ConfigDataModel entries in two levels, bizGroup to dataKey, both in memory and in files
 * named by dataKey under FileUtil.getStorePath(bizGroup). Reads check memory first and fall back
 * to the file, copying any hit into memory. Writes through cacheDiffConfig merge with the existing
 * entry, then update memory and file. The removal methods clear memory only, so deleting files is
 * left to the caller.
 */
package com.alibaba.wireless.spacex.cache;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.spacex.mtop.config.ConfigDataModel;
import com.alibaba.wireless.spacex.util.FileUtil;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ConfigCache {

    private static transient ISurgeon $surgeonFlag;
    Map<String,ConcurrentHashMap<String,ConfigDataModel>> mConfigMap = new ConcurrentHashMap<>();

    ConfigCache() {}

    ConfigDataModel getConfigData(String bizGroup,String dataKey){
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (ConfigDataModel) $surgeonFlag.surgeon$dispatch("1", new Object[]{this, bizGroup,dataKey});
        }

        Map<String,ConfigDataModel> configMap = mConfigMap.get(bizGroup);
        ConfigDataModel configDO = null;
        if(configMap != null){
            configDO = configMap.get(dataKey);
        }
        // If the file read also yields null, nothing is cached, and the next call tries the disk
        // again.
        if(configDO == null){
            configDO = getConfigDataLocal(bizGroup,dataKey);
            if(configDO != null) {
                //memory cache
                cacheConfig(configDO);
            }
        }
        return configDO;
    }


    JSONObject getGroupConfig(String bizGroup){
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            return (JSONObject) $surgeonFlag.surgeon$dispatch("2", new Object[]{this, bizGroup});
        }

        JSONObject groupJson = new JSONObject();

        Map<String,ConfigDataModel> dataMap = mConfigMap.get(bizGroup);

        // Files are read only when the group has no memory map yet, and the "index" file is
        // skipped because IndexCache stores the group index under that name. Once a memory map
        // exists, only its entries are returned, so keys never loaded into memory are left out.
        if(dataMap == null){
            File[] dataFiles = FileUtil.getFileList(FileUtil.getStorePath(bizGroup));
            dataMap = new ConcurrentHashMap<>();

            for(File file : dataFiles){
                String dataKey = file.getName();
                if(!"index".equals(dataKey)) {
                    ConfigDataModel configDO = getConfigDataLocal(bizGroup, dataKey);// todo 需要全部读出来么？
                    if (configDO != null) {
                        cacheConfig(configDO);
                        dataMap.put(configDO.getDataKey(), configDO);
                    }
                }
            }
        }

        for(Map.Entry<String,ConfigDataModel> entry : dataMap.entrySet()){
            // JSON.toJSON converts each model to its JSON form, giving the result one property per
            // dataKey.
            groupJson.put(entry.getKey(), JSON.toJSON(entry.getValue()));
        }

        return groupJson;
    }

    /**
     * 判断目前缓存的数据是否包含了期望返回的数据
     */
    boolean isDataKeysMatch(String bizGroup,List<String> dataKeys) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            return (Boolean) $surgeonFlag.surgeon$dispatch("3", new Object[]{this, bizGroup,dataKeys});
        }

        // Only the presence of files on disk is checked, not memory. Example: dataKeys [a, b] with
        // files [a, index] leaves b in the map, so the result is false; an empty dataKeys list
        // gives true.
        File[] dataFiles = FileUtil.getFileList(FileUtil.getStorePath(bizGroup));

        Map<String,Integer> tempDataKey = new HashMap<>(dataKeys.size());

        for(String key : dataKeys){
            tempDataKey.put(key,1);
        }

        if(dataFiles != null && dataFiles.length > 0){
            for(File file:dataFiles){
                tempDataKey.remove(file.getName());
            }
        }

        return tempDataKey.size() == 0;
    }

    void cacheDiffConfig(ConfigDataModel configDO) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this, configDO});
            return;
        }

        if(configDO == null){
            return;
        }
        // Values are merged only when both the old and new values are maps. Old {a:1, b:2} plus
        // new {b:3, c:4} becomes {a:1, b:3, c:4}, with new keys winning. The old JSONObject is
        // changed in place and becomes the new value; in every other case the new entry replaces
        // the old one whole.
        ConfigDataModel oldData = getConfigData(configDO.getBizGroup(),configDO.getDataKey());
        if(oldData != null){
            if(configDO.isMapValue() && oldData.isMapValue()){
                ((JSONObject)oldData.getDataValue()).putAll((JSONObject) configDO.getDataValue());
                configDO.setDataValue(oldData.getDataValue());
            }
        }
        cacheConfig(configDO);
        persistentConfig(configDO);
    }

    void cacheConfig(ConfigDataModel configDO) {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            $surgeonFlag.surgeon$dispatch("5", new Object[]{this, configDO});
            return;
        }

        ConcurrentHashMap<String,ConfigDataModel> configData;
        // Get-or-create of the inner map runs under the lock, so two threads caching into a new
        // group cannot each create a map and lose one thread's entry. The put itself stays outside
        // the lock because the inner map is concurrent.
        synchronized (mConfigMap) {
            configData = mConfigMap.get(configDO.getBizGroup());
            if(configData == null){
                configData = new ConcurrentHashMap<>();
                mConfigMap.put(configDO.getBizGroup(),configData);
            }
        }
        configData.put(configDO.getDataKey(), configDO);
    }

    private void persistentConfig(ConfigDataModel configDO){
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            $surgeonFlag.surgeon$dispatch("6", new Object[]{this, configDO});
            return;
        }

        FileUtil.persistentObject(configDO,FileUtil.getStorePath(configDO.getBizGroup()),configDO.getDataKey());
    }

    void cleanConfig(String bizGroup) {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            $surgeonFlag.surgeon$dispatch("7", new Object[]{this, bizGroup});
            return;
        }

        Map<String,ConfigDataModel> configMap = mConfigMap.get(bizGroup);
        if(configMap != null) {
            configMap.clear();
            mConfigMap.remove(bizGroup);
        }
    }

    void cleanConfig() {
        if (InstrumentAPI.support($surgeonFlag, "8")) {
            $surgeonFlag.surgeon$dispatch("8", new Object[]{this});
            return;
        }

        // Inner maps are emptied before the outer map, so any reference already taken to an inner
        // map sees no entries afterwards.
        for(ConcurrentHashMap<String,ConfigDataModel> configMap : mConfigMap.values()){
            configMap.clear();
        }
        mConfigMap.clear();
    }

    ConfigDataModel getConfigDataLocal(String bizGroup,String dataKey){
        if (InstrumentAPI.support($surgeonFlag, "9")) {
            return (ConfigDataModel) $surgeonFlag.surgeon$dispatch("9", new Object[]{this, bizGroup,dataKey});
        }

        return (ConfigDataModel) FileUtil.restoreObject(FileUtil.getStorePath(bizGroup),dataKey);
    }
}
