/*
 * Routes delivered key-value config data to listeners registered per business group and data key.
 * Each register and unregister call picks a mode from SpacexServiceSupport.isUseOrange(). In one
 * mode the listener is wrapped in an OConfigListener and registered with OrangeConfig under a
 * tracking namespace; in the other it is stored in bizListeners and called by onBizDataChange. A
 * change that arrives while no listener is stored is only marked in pendingChanges, and a later
 * registration replays it by reading the current config from ConfigManager2. cacheConfigs feeds a
 * batch of delivered data through a caller's cache callback and then into onBizDataChange.
 */
package com.alibaba.wireless.spacex.support;

import com.alibaba.fastjson.JSON;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.spacex.SpacexBizGroupListener;
import com.alibaba.wireless.spacex.mtop.config.ConfigDataModel;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;
import com.taobao.tao.log.TLog;

import app.config.ConfigMapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.logging.LogBridge;

import listener.OrangeConfigListenerAdapter;

import app.orange.OrangeCallRecorder;
import app.orange.OrangeUtils;

import config.cache.ConfigManager2;

/**
 * 缓存业务回包和api index数据，等待业务layer从缓存中取出。
 * 
 */
public final class SpacexDispatch {
    /**
     * Each method first asks InstrumentAPI.support whether this flag handles its id and, if so,
     * hands its arguments to surgeon$dispatch instead of running its body; the two register
     * branches and the two unregister branches have ids of their own.
     */
    private static transient ISurgeon $surgeonFlag;
    /**
     * Maps a tracking namespace to the adapter registered under it, so a later registration or
     * unregistration can hand the same adapter back to OrangeConfig.
     */
    public final HashMap<String, OConfigListener> orangeListeners = new HashMap<>();
    public final HashMap<String, SpacexBizGroupListener> bizListeners = new HashMap<>();
    /**
     * Keys from buildBizKey whose change arrived before a listener existed; the value is always 1
     * and only the key's presence is read.
     */
    public final HashMap<String, Integer> pendingChanges = new HashMap<>();

    /**
     * Created eagerly when the class loads; getInstance normally returns it.
     */
    public static final SpacexDispatch instance = new SpacexDispatch();

    public static SpacexDispatch getInstance() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (SpacexDispatch) surgeon.surgeon$dispatch("1", new Object[0]);
        }
        return instance;
    }

    /**
     * Supplied by the caller of cacheConfigs to store data: cacheConfig receives every model of a
     * group, valid or not, and cacheIndex is called once per group after them.
     */
    public interface CacheCallBack {
        void cacheConfig(ConfigDataModel configDataModel);

        void cacheIndex(String bizGroup);
    }

    /**
     * 业务layer发现关注的数据从spacex平台已经下发后，就把kv类型的业务数据缓存存储在调用spacex模块中的缓存中。
     */
    public final void cacheConfigs(Map<String, List<ConfigDataModel>> deliveryConfig,
            SpacexDispatch.CacheCallBack cacheCallBack) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, deliveryConfig, cacheCallBack});
            return;
        }

        // For each group the order is: cache every model and record its validity, cache the group
        // index, then notify listeners of the valid models only, so invalid data is stored but
        // never pushed.
        Iterator<Map.Entry<String, List<ConfigDataModel>>> iterator = deliveryConfig.entrySet()
                .iterator();

        while (iterator.hasNext()) {
            Map.Entry<String, List<ConfigDataModel>> entry = iterator.next();
            String bizGroup = entry.getKey();
            List<ConfigDataModel> configDataModels = deliveryConfig.get(bizGroup);
            List<ConfigDataModel> validConfig = new ArrayList<>();
            for (ConfigDataModel configDataModel : configDataModels) {
                configDataModel.getDataKey();

                cacheCallBack.cacheConfig(configDataModel);

                boolean isValid = OrangeUtils.isConfigValid(configDataModel);
                // setCheckValid marks that validation has run, and setDataValid keeps its outcome
                // on the model.
                configDataModel.setCheckValid(true);
                configDataModel.setDataValid(isValid);
                if (isValid) {
                    validConfig.add(configDataModel);
                }
            }

            cacheCallBack.cacheIndex(bizGroup);

            for (ConfigDataModel configDataModel : validConfig) {
                // Goes through getInstance(), which returns this singleton unless the dispatch
                // path supplies another object.
                getInstance().onBizDataChange(
                        bizGroup,
                        configDataModel.getDataKey(),
                        configDataModel.getDataValue());
            }
        }

    }

    /**
     * 业务group数据刷新，未注册监听时记录待通知的变更。
     */
    public final void onBizDataChange(String bizGroup, String dataKey, JSON jsonArray) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, bizGroup, dataKey, jsonArray});
            return;
        }
        // Example: ("home", "banner") gives "home:banner", and a null dataKey gives
        // "home:_default_".
        String fullKey = buildBizKey(bizGroup, dataKey);
        SpacexBizGroupListener spacexBizGroupListener = bizListeners.get(fullKey);
        // With a stored listener, the change is delivered synchronously and any pending mark is
        // cleared. Otherwise only the fact of a change is marked, not jsonArray, because
        // registration later re-reads the data from ConfigManager2.
        if (spacexBizGroupListener != null) {
            // be has been register,so we simply notify rather cache
            spacexBizGroupListener.onDataChange(jsonArray);
            if (pendingChanges.containsKey(fullKey)) {
                pendingChanges.remove(fullKey);
            }
        } else {
            // be has not do register first ,so we must cache the change in buffer
            pendingChanges.put(fullKey, 1);
        }
    }

    /**
     * 业务设置回调
     */
    public final void registerBizListener(String bizGroup, String dataKey,
            SpacexBizGroupListener spacexBizGroupListener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, bizGroup, dataKey, spacexBizGroupListener});
            return;
        }

        if (SpacexServiceSupport.instance().isUseOrange()) {
            ISurgeon branchSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(branchSurgeon, "7")) {
                branchSurgeon.surgeon$dispatch("7", new Object[]{this, bizGroup, dataKey, spacexBizGroupListener});
            } else {
                // A null dataKey becomes "_default_" before the namespace is built, matching how
                // buildBizKey names the default key.
                String track_name_space = ConfigMapper.buildTrackingKey(bizGroup, dataKey == null ? "_default_" : dataKey);
                OrangeCallRecorder.recordRegistListenerByOrange("register", track_name_space, "");
                TLog.logd("spacex.SpacexDispatch", "registListenerByOrange namespace = " + track_name_space);

                OConfigListener oConfigListener = new OrangeConfigListenerAdapter(spacexBizGroupListener);
                // This replaces any earlier adapter for the namespace. The earlier one is
                // unregistered from Orange first.
                OConfigListener previousListener = orangeListeners.put(track_name_space, oConfigListener);
                if (previousListener != null) {
                    OrangeConfig.getInstance().unregisterListener(new String[] {track_name_space, }, previousListener);
                }
                OrangeConfig.getInstance().registerListener(new String[] {track_name_space, }, oConfigListener, true);
            }
        } else {
            ISurgeon branchSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(branchSurgeon, "8")) {
                branchSurgeon.surgeon$dispatch("8", new Object[]{this, bizGroup, dataKey, spacexBizGroupListener});
            } else {
                String fullkey = buildBizKey(bizGroup, dataKey);
                // 接入埋点
                String key = dataKey != null ? dataKey : "_default_";
                SpacexServiceSupport.instance().spaceXDataTrackUpload(bizGroup, key);
                LogBridge.logInfo("spacex.SpacexDispatch", "registBizGroupListener! listener = " + fullkey);
                // The first listener for a key is kept: registering a second one for "home:banner"
                // leaves the first in place, and the second is never called.
                if (!bizListeners.containsKey(fullkey)) {
                    bizListeners.put(fullkey, spacexBizGroupListener);
                }

                try {
                    // 拉取变更数据 并进行回调
                    boolean bPendingChange = pendingChanges.get(fullkey) != null;
                    if (bPendingChange) {
                        LogBridge.logInfo("spacex.SpacexDispatch", "bizChangeCache has cache change not notify:" + fullkey);
                        ConfigDataModel configDataModel = ConfigManager2.getInstance().getConfig(bizGroup, dataKey);
                        if (configDataModel != null) {
                            onBizDataChange(configDataModel.getBizGroup(),configDataModel.getDataKey(),configDataModel.getDataValue());
                        }
                    }
                } catch (Exception e) {
                    LogBridge.logDebug("spacex.SpacexDispatch", OrangeUtils.formatException("bizChangeCache restore fail", e));
                }
            }
        }

    }

    /**
     * Key shared by bizListeners and pendingChanges; the non-Orange register and unregister
     * branches and onBizDataChange all build it here, so they agree.
     */
    public final String buildBizKey(String bizGroup, String dataKey) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (String) surgeon.surgeon$dispatch("6", new Object[]{this, bizGroup, dataKey});
        }
        return bizGroup + ":" + (dataKey == null ? "_default_" : dataKey);
    }

    public final void unregisterBizListener(String bizGroup, String dataKey) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, bizGroup, dataKey});
            return;
        }
        if (SpacexServiceSupport.instance().isUseOrange()) {
            ISurgeon branchSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(branchSurgeon, "9")) {
                branchSurgeon.surgeon$dispatch("9", new Object[]{this, bizGroup, dataKey});
            } else {
                // Unlike registration, a null dataKey is passed through unchanged here, not as
                // "_default_". The namespace may differ from the one used at registration. The
                // adapter is removed from orangeListeners.
                String track_name_space = ConfigMapper.buildTrackingKey(bizGroup, dataKey);
                OConfigListener oConfigListener = orangeListeners.remove(track_name_space);
                OrangeConfig.getInstance().unregisterListener(new String[] {track_name_space, }, oConfigListener);
            }

        } else {
            ISurgeon branchSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(branchSurgeon, "10")) {
                branchSurgeon.surgeon$dispatch("10", new Object[]{this, bizGroup, dataKey});
            } else {
                // A key with no stored listener is a no-op, and any pending mark for the key is
                // left in place.
                String fullkey = buildBizKey(bizGroup, dataKey);
                if (bizListeners.containsKey(fullkey)) {
                    bizListeners.remove(fullkey);
                }
            }
        }
    }
}
