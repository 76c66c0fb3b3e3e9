/*
 * Acts as the single entry point for a cache of resource groups, each named by bizGroup. It
 * delegates index storage to IndexCache and per-key configuration storage to ConfigCache, both of
 * which keep data in memory and persist it through FileUtil. It also removes whole groups,
 * including their store files. Separately, it records in the SharedPreferences file "Spacex" the
 * app version name seen at the last successful entry, so isFirstEnter and enterSuccess together
 * tell whether the current version has entered before.
 */
package com.alibaba.wireless.spacex.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.spacex.monitor.SpaceXMonitor;
import com.alibaba.wireless.spacex.mtop.config.ConfigDataModel;
import com.alibaba.wireless.spacex.mtop.strategy.GroupIndexModel;
import com.alibaba.wireless.spacex.util.FileUtil;
import com.alibaba.wireless.spacex.util.SpacexUtils;
import com.alibaba.wireless.util.AppBaseUtil;
import com.alibaba.wireless.util.VersionUtil;

import java.util.List;

public class CacheCenter {

    private static transient ISurgeon $surgeonFlag;
    private static final String TAG = "spacex.CacheCenter";
    /**
     * Created eagerly when the class loads, and the private constructor keeps it the only
     * instance, so the two caches below are shared by all callers.
     */
    private final static CacheCenter instance = new CacheCenter();

    public static CacheCenter getInstance() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (CacheCenter) $surgeonFlag.surgeon$dispatch("1", new Object[0]);
        }

        return instance;
    }

    private CacheCenter() {

    }

    ConfigCache configCache = new ConfigCache();
    IndexCache indexCache = new IndexCache();


    /**
     * 缓存资源的index, 每次index更新，要全量更新
     */
    public void cacheIndex(GroupIndexModel index) {
        // Unlike cacheConfig, the new index replaces the stored one for its bizGroup outright,
        // both in memory and on disk.
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, index});
            return;
        }

        indexCache.cacheIndex(index);
    }

    /**
     * 获取资源的index
     */
    public GroupIndexModel getIndex(String bizGroup){
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            return (GroupIndexModel) $surgeonFlag.surgeon$dispatch("3", new Object[]{this, bizGroup});
        }

        return indexCache.getIndex(bizGroup);
    }

    /**
     * 存储当前需要更新 or 更新成功的 ConfigDataModel
     */
    public void cacheConfig(ConfigDataModel configDO) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this, configDO});
            return;
        }

        //做增量更新
        configCache.cacheDiffConfig(configDO);
    }

    /**
     * bizGroup 资源组唯一id
     * dataKey 当前配置项唯一id
     */
    public ConfigDataModel getConfig(String bizGroup,String dataKey){
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            return (ConfigDataModel) $surgeonFlag.surgeon$dispatch("5", new Object[]{this, bizGroup,dataKey});
        }

        // TextUtils.isEmpty is true for both null and "", so getConfig(group, "") and
        // getConfig(group, null) both read the entry stored under "_default_".
        if(TextUtils.isEmpty(dataKey)){
            dataKey = "_default_";
        }

        return configCache.getConfigData(bizGroup,dataKey);
    }

    /**
     * 获取整个group的数据,返回Map<dataKey,jsondata>
     */
    public JSONObject getGroupConfig(String bizGroup) {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            return (JSONObject) $surgeonFlag.surgeon$dispatch("6", new Object[]{this, bizGroup});
        }

        return configCache.getGroupConfig(bizGroup);
    }

    /**
     * 期望的配置项完全都存在缓存里
     */
    public boolean isDataKeysMatch(String bizGroup,List<String> dataKeys) {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            return (Boolean) $surgeonFlag.surgeon$dispatch("7", new Object[]{this, bizGroup,dataKeys});
        }

        return configCache.isDataKeysMatch(bizGroup,dataKeys);
    }

    public boolean isFirstEnter(){
        if (InstrumentAPI.support($surgeonFlag, "8")) {
            return (Boolean) $surgeonFlag.surgeon$dispatch("8", new Object[]{this});
        }

        SharedPreferences preferences = AppBaseUtil.getApplication().getSharedPreferences("Spacex", Context.MODE_PRIVATE);
        String lastVersion = preferences.getString("last_version","");
        // Returns true unless a stored version exists and equals the current version name. For
        // example, a stored "" (never entered) gives true, a stored value equal to the current
        // version gives false, and any other stored value gives true.
        return !(!TextUtils.isEmpty(lastVersion) && (getVersion().equals(lastVersion)));
    }

    public void enterSuccess() {
        if (InstrumentAPI.support($surgeonFlag, "9")) {
            $surgeonFlag.surgeon$dispatch("9", new Object[]{this});
            return;
        }

        SharedPreferences preferences = AppBaseUtil.getApplication().getSharedPreferences("Spacex", Context.MODE_PRIVATE);
        // apply() updates the preferences in memory at once and writes the file asynchronously.
        // After this call, isFirstEnter returns false until the version name changes.
        preferences.edit().putString("last_version",getVersion()).apply();
    }

    private String getVersion() {
        if (InstrumentAPI.support($surgeonFlag, "10")) {
            return (String) $surgeonFlag.surgeon$dispatch("10", new Object[]{this});
        }

        return VersionUtil.getVersionName(AppBaseUtil.getApplication());
    }

    public void removeGroup(String bizGroup) {
        if (InstrumentAPI.support($surgeonFlag, "11")) {
            $surgeonFlag.surgeon$dispatch("11", new Object[]{this, bizGroup});
            return;
        }

        // The memory index and memory config are cleared before the store files. Because one try
        // covers all three steps, an exception in an earlier step skips the later ones and is only
        // reported through SpaceXMonitor.e.
        try {
            indexCache.clearIndexCache(bizGroup);
            configCache.cleanConfig(bizGroup);
            FileUtil.clearCacheFile(FileUtil.getStorePath(bizGroup));
        }catch (Exception e){
            SpaceXMonitor.e(TAG,SpacexUtils.getExceptionMsg("cleanConfig "+bizGroup,e));
        }
    }

    public void removeAll() {
        if (InstrumentAPI.support($surgeonFlag, "12")) {
            $surgeonFlag.surgeon$dispatch("12", new Object[]{this});
            return;
        }

        // Uses the same order and error handling as removeGroup, but covers every group and clears
        // the "/spacex_dir" path instead of one group's store path.
        try {
            indexCache.clearIndexCache();
            configCache.cleanConfig();
            FileUtil.clearCacheFile("/spacex_dir");
        }catch (Exception e){
            SpaceXMonitor.e(TAG,SpacexUtils.getExceptionMsg("cleanAllConfig",e));
        }
    }
}
