/*
 * Serves config values by business group and key. Reads try Orange custom config first, then a
 * local config cache, then the SpaceX config store, and queue background pulls when the store
 * misses. On a store miss, init queues a one-time initialization transaction before the pull
 * transaction is submitted. Each distinct group and sub-key that is read is reported to tracking
 * once. setConfig feeds parsed configs into SpacexDispatch through a GroupCacheCallback, and
 * getQRCodeSyncDraftData queues a pull of the draft data a scanned code names. instance() hands
 * out one shared object.
 */
package com.alibaba.wireless.spacex.support;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.spacex.SpacexBizGroupListener;
import com.alibaba.wireless.spacex.SpacexService;
import com.alibaba.wireless.spacex.mtop.config.ConfigDataModel;
import com.alibaba.wireless.spacex.mtop.strategy.GroupIndexModel;
import com.alibaba.wireless.ut.DataTrack;
import com.taobao.orange.OrangeConfig;
import com.taobao.tao.log.TLog;

import app.config.ConfigMapper;

import app.orange.OrangeCallRecorder;
import app.orange.OrangeConfigParser;
import app.orange.OrangeUtils;

import app.spacex.transaction.InitTransaction;
import app.spacex.transaction.PullSingleTransaction;

import com.alibaba.wireless.spacex.transaction.impl.PullQrDataTransaction;

import config.cache.ConfigCacheFacade;
import config.cache.ConfigManager2;

import transaction.TransactionManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArraySet;

public class SpacexServiceSupport implements SpacexService {

    private static final String TAG = "SpacexServiceSupport";

    /**
     * Only the synchronized init reads and writes this flag, so InitTransaction is queued at most
     * once per process, whichever thread calls first.
     */
    private static volatile boolean isInit = false;

    /**
     * Holds the "bizGroup:subKey" keys already reported; add returns false for repeats, so each
     * pair reaches DataTrack only once in this instance's lifetime.
     */
    private final CopyOnWriteArraySet<String> mDataTrackSet = new CopyOnWriteArraySet<String>();

    public static SpacexServiceSupport instance() {
        return InstanceHolder.instance;
    }

    @Override
    @Deprecated
    public JSON getData(String bizGroup, String dataMainKey) {
        return getData(bizGroup, dataMainKey, null);
    }

    @Override
    @Deprecated
    public JSON getData(String bizGroup, String dataMainKey, JSON defaultValue) {
        // A null or empty key falls back to "_default_", so getData("home", "") reads the
        // "_default_" entry of group "home".
        if (TextUtils.isEmpty(dataMainKey)) {
            dataMainKey = "_default_";
        }
        
        // 检查是否需要使用Orange配置替代
        boolean shouldUseOrange = isUseOrange();
        // isUseOrange returns true, so every call goes through getDataFromOrange, which still
        // reaches the SpaceX store as its third source.
        if(shouldUseOrange) {
            return getDataFromOrange(bizGroup, dataMainKey, defaultValue);
        } else {
            return getDataFromSpaceX(bizGroup, dataMainKey, defaultValue);
        }
    }
    
    /**
     * 从Orange配置读取数据，依次回退到缓存和SpaceX
     */
    private JSON getDataFromOrange(String bizGroup, String dataMainKey, JSON defaultValue) {
        // The same derived key serves the Orange lookup, the cache lookup and every recorded
        // result below.
        String orangeKey = ConfigMapper.buildTrackingKey(bizGroup, dataMainKey);
        
        try {
            // 1. 首先检查Orange配置中是否有自定义配置
            String orangeConfig = OrangeConfig.getInstance().getCustomConfig(orangeKey, null);
            // A null or empty custom config counts as absent and falls through to the cache.
            if(!TextUtils.isEmpty(orangeConfig)) {
                JSON value = JSON.parseObject(orangeConfig, JSON.class);
                OrangeCallRecorder.logResult(TAG, "getDataFromOrange", 
                    "orange", orangeKey, value);
                OrangeCallRecorder.recordGetDataFromOrange("orange", orangeKey, "");
                return value;
            }
            
            // 2. 检查缓存中是否有对应数据
            String groupName = ConfigMapper.mapGroupName(bizGroup);
            // The cache is searched by the derived key within the group name that ConfigMapper
            // maps bizGroup to.
            JSON cachedData = ConfigCacheFacade.getInstance().getConfig(orangeKey, groupName);
            if(cachedData != null) {
                OrangeCallRecorder.logResult(TAG, "getDataFromOrange", 
                    "cache", orangeKey, cachedData);
                OrangeCallRecorder.recordGetDataFromOrange("cache", orangeKey, "");
                return cachedData;
            }
            
            // 3. 如果缓存未命中，尝试通过SpaceX获取
            JSON spacexData = getDataFromSpaceX(bizGroup, dataMainKey, null);
            // getDataFromSpaceX was given null instead of defaultValue, so null here means the
            // store had nothing usable and the result can be recorded as "default" below; a miss
            // there has also queued init and a pull.
            if(spacexData != null) {
                OrangeCallRecorder.logResult(TAG, "getDataFromOrange", 
                    "spaceX", orangeKey, spacexData);
                OrangeCallRecorder.recordGetDataFromOrange("spaceX", orangeKey, "");
                return spacexData;
            }
            
            // 4. 返回默认值
            OrangeCallRecorder.logResult(TAG, "getDataFromOrange", 
                "default", orangeKey, spacexData);
            OrangeCallRecorder.recordGetDataFromOrange("default", orangeKey, "");
            return defaultValue;
            
        } catch (Exception e) {
            // Any exception, including a failed parse of the Orange string, yields defaultValue
            // and is recorded as "error" with the exception text.
            TLog.loge(TAG, "getDataFromOrange error : " + e);
            OrangeCallRecorder.recordGetDataFromOrange("error", orangeKey, e.toString());
            return defaultValue;
        }
    }
    
    /**
     * 从SpaceX读取数据
     */
    private JSON getDataFromSpaceX(String bizGroup, String dataMainKey, JSON defaultValue) {
        // Tracking runs before the lookup, so reads that miss are reported too.
        spaceXDataTrackUpload(bizGroup, dataMainKey);
        ConfigDataModel spaceXConfigDataModel = ConfigManager2.getInstance().getConfig(bizGroup, dataMainKey);
        if (spaceXConfigDataModel != null) {
            boolean isUseful = false;
            // A model that asks for its own check is judged by isDataValid, otherwise by
            // OrangeUtils; an invalid model yields defaultValue and triggers no pull.
            if (spaceXConfigDataModel.isCheckValid()) {
                isUseful = spaceXConfigDataModel.isDataValid();
            } else {
                isUseful = OrangeUtils.isConfigValid(spaceXConfigDataModel);
            }

            if (isUseful) {
                return spaceXConfigDataModel.getDataValue();
            } else {
                return defaultValue;
            }
        } else {
            // init runs first so that, on the first miss, the one-time InitTransaction is queued
            // ahead of this pull.
            init();
            //拉取不存在的key
            HashMap<String, String> params = new HashMap<>();
            // The pull names only the group and the primary template namespace, not dataMainKey;
            // the caller gets defaultValue now, and a later read may see the pulled data.
            params.put("bizGroup", bizGroup);
            params.put("nameSpace", ConfigMapper.getPrimaryTemplateSyncConfig());
            PullSingleTransaction transaction = new PullSingleTransaction(params);
            TransactionManager.getInstance().submit(transaction);
            return defaultValue;
        }
    }
    
    /**
     * 判断是否应该使用Orange配置替代
     */
    public boolean isUseOrange() {
        // 始终使用Orange
        return true;
    }

    @Override
    @Deprecated
    public JSONObject getDataByBiz(String bizGroup) {
        return getDataByBiz(bizGroup, null);
    }

    @Override
    @Deprecated
    public JSONObject getDataByBiz(String bizGroup, JSONObject defaultValue) {
        JSONObject configRet = null;
        configRet = ConfigManager2.getInstance().getConfigJson(bizGroup);
        // Whole-group reads are tracked under a fixed sub-key, so group "home" is reported as
        // "home:alibaba_spacex_all_key_from_group".
        spaceXDataTrackUpload(bizGroup,"alibaba_spacex_all_key_from_group");
        // A miss queues init and a group pull, then returns defaultValue; a hit returns the stored
        // object and ignores defaultValue.
        if (configRet == null) {
            init();
            //拉取未命中的分组
            HashMap<String, String> params = new HashMap<>();
            params.put("bizGroup", bizGroup);
            params.put("nameSpace", ConfigMapper.getPrimaryTemplateSyncConfig());
            PullSingleTransaction transaction = new PullSingleTransaction(params);
            TransactionManager.getInstance().submit(transaction);
        } else {
            return configRet;
        }
        return defaultValue;
    }

    @Override
    public synchronized void init() {
        if (!isInit) {
            isInit = true;
            InitTransaction transaction = new InitTransaction();
            TransactionManager.getInstance().submit(transaction);
        }
    }

    @Override
    @Deprecated
    public synchronized void registBizGroupListener(String bizGroup, String dataSubkey, SpacexBizGroupListener l) {
        // Synchronized on this instance, so registration does not interleave with init or
        // unregistration.
        SpacexDispatch.getInstance().registerBizListener(bizGroup, dataSubkey, l);
    }

    @Override
    @Deprecated
    public void setConfig(String configStrategyJson, String configJson) {
        // Both the strategy JSON, an array of group indexes, and the config JSON are required; if
        // either is empty the call does nothing.
        if (TextUtils.isEmpty(configStrategyJson) || TextUtils.isEmpty(configJson)) {
            return;
        }
        try {
            List<GroupIndexModel> list = JSON.parseArray(configStrategyJson, GroupIndexModel.class);
            Map<String, List<ConfigDataModel>> map = OrangeConfigParser.parseConfigData(configJson);
            // A null index list or an empty parsed map stops here, and only groups present in the
            // list get cached, because GroupCacheCallback drops items whose group it cannot find.
            if (list == null || map == null || map.size() == 0) {
                return;
            }
            SpacexDispatch.getInstance().cacheConfigs(map, new GroupCacheCallback(list));
        } catch (Exception ex) {
            // Parse and caching errors are printed and swallowed, so the caller cannot tell
            // whether anything was stored.
            ex.printStackTrace();
        }
    }

    public void spaceXDataTrackUpload(String bizGroup, String bizSubKey) {
        // For example, ("home", "banner") gives the key "home:banner".
        String key = bizGroup + ":" + bizSubKey;
        if (mDataTrackSet.add(key)) {
            DataTrack.getInstance().customEvent("SpaceX_Data", key, null);
        }
    }

    /**
     * Pulls the draft config that a scanned code names and caches it, as PullQrDataTransaction
     * does. The code text carries a JSON object with appName, bizGroup and dataKey after "data=",
     * e.g. ".../getQrCode?data={"appName":"a","bizGroup":"b","dataKey":"k"}"; text without it, or
     * whose object does not parse, pulls nothing.
     */
    public void getQRCodeSyncDraftData(String qrCode) {
        int start = qrCode == null ? -1 : qrCode.indexOf("data=");
        if (start < 0) {
            return;
        }
        JSONObject data;
        try {
            data = JSON.parseObject(qrCode.substring(start + "data=".length()));
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        if (data == null) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        // A field missing from the object comes back from getString as null and is still put into
        // the params map.
        params.put("appName", data.getString("appName"));
        params.put("bizGroup", data.getString("bizGroup"));
        params.put("dataKey", data.getString("dataKey"));
        // The qualified name is needed because the import binds the simple name TransactionManager
        // to transaction.TransactionManager, a different class.
        com.alibaba.wireless.spacex.transaction.TransactionManager.getInstance()
                .submitTransaction(new PullQrDataTransaction(params));
    }

    @Override
    @Deprecated
    public synchronized void unRegistBizGroupListener(String bizGroup, String dataSubkey) {
        SpacexDispatch.getInstance().unregisterBizListener(bizGroup, dataSubkey);
    }

    public static final class InstanceHolder {
        /**
         * The holder class is initialized only on the first instance() call, and class
         * initialization runs once, so every caller gets this same object.
         */
        public static final SpacexServiceSupport instance = new SpacexServiceSupport();
    }

    private SpacexServiceSupport() {

    }
}
