/*
 * Polls a remote config service and delivers changes to listeners keyed by dataId. init starts a
 * one-off check on a pool thread after a 15 s delay and registers a repeating TimeLooper task.
 * Each check sends the brief list from ConfigDataBriefStore through checkConfigIsChangedFromRemote
 * and retries on failure. On success it notifies matching listeners and merges the briefs they
 * received back into the store. Registering a listener also adds its dataId to the store, so later
 * polls include it.
 */
package com.alibaba.wireless.config.support;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.config.ConfigChangeListener;
import com.alibaba.wireless.config.ConfigService;
import com.alibaba.wireless.config.OrangeChangeFaiedCallback;
import com.alibaba.wireless.config.model.ConfigCheckResult;
import com.alibaba.wireless.config.model.ConfigData;
import com.alibaba.wireless.config.model.ConfigDataBrief;
import com.alibaba.wireless.core.ServiceConfig;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.core.util.TimeLooper;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * config部件的实现
 * <p>
 * 定时（默认每隔5分钟，可通过"interval"配置动态调整）把本地保存的配置摘要发给服务器端，拉取配置变更；
 * 有变更时通知对应dataId的listener，并把新的配置摘要保存到本地。
 */
@Deprecated
public class ConfigServiceSupport implements ConfigService {
    private static final String CONFIG_CHANGE_LOOP_ACTION = "config.change.loop.action";
    private static final String TAG = "ConfigServiceSupport";
    /**
     * Exclusive bounds in milliseconds for an interval pushed by the server; 86400000 ms is 24 h.
     */
    private static final int MIN_INTERVAL = 100;
    private static final int MAX_INTERVAL = 86400000;
    private static final int DEFAULT_INTERVAL = 5 * 60 * 1000; //5min
    private Set<String> dataIds = new HashSet<String>();
    private static ConfigServiceSupport instance;
    /**
     * Set true only when the delayed first check starts; before that, new registrations rely on
     * that first check instead of triggering their own.
     */
    private static volatile boolean isInit;
    /**
     * Written by register and unregister, and read by the check path, which runs on AliThreadPool
     * or TimeLooper threads.
     */
    private volatile Map<String, ConfigChangeListener> configChangeListeners = Collections.synchronizedMap(new HashMap<String, ConfigChangeListener>());

    private OrangeChangeFaiedCallback mOrangeChangeFaiedCallback;

    static {
        Dog.watch(41, "com.alibaba.wireless:divine_diamond");
        instance = new ConfigServiceSupport();
        isInit = false;
    }

    public static ConfigServiceSupport instance() {
        if (instance == null) {
            instance = new ConfigServiceSupport();
        }

        return instance;
    }

    @Override
    public void init(Context context, ServiceConfig config) {
        Log.d(TAG, "init! start a loop to pull config change message!");
        if (isInit) {
            return;
        }

        AliThreadPool.runNow(new Runnable() {
            @Override
            public void run() {
                try {
                    // An interrupt is ignored, so the first check simply runs earlier.
                    Thread.sleep(15 * 1000); //延迟15秒
                } catch (InterruptedException e) {
                }

                isInit = true;

                String configBrief = ConfigDataBriefStore.instance().getConfigBriefJsonString();
                checkConfigIsChanged(configBrief);
            }
        });

        TimeLooper.instance().registerTask(CONFIG_CHANGE_LOOP_ACTION, new CheckConfigChangeTask(), DEFAULT_INTERVAL, false);
        // The "interval" dataId is stored and polled like any other config, and its changes retune
        // the loop period.
        registConfigChangeListener("interval", new IntervalChangedListener());
    }

    @Override
    public void destory() {
        Log.d(TAG, "destory!");
        // Fields are reset to empty collections, so later register, unregister or loop calls on
        // this instance still work.
        isInit = false;
        dataIds.clear();
        dataIds = new HashSet<String>();
        configChangeListeners.clear();
        configChangeListeners = Collections.synchronizedMap(new HashMap<String, ConfigChangeListener>());
    }

    @Override
    public void registConfigChangeListener(String dataId, ConfigChangeListener listener) {
        Log.d(TAG, "registConfigChangeListener! dataId=" + dataId);
        // The store add runs even for an id that is already registered; ConfigDataBriefStore.add
        // does nothing for known ids.
        dataIds.add(dataId);
        ConfigDataBriefStore.instance().add(dataId);
        // A repeated registration keeps the first listener; the new one is ignored.
        if (configChangeListeners.containsKey(dataId)) {
            return;
        } else {
            configChangeListeners.put(dataId, listener);
            if (isInit) {
                ConfigDataBrief configBrief = new ConfigDataBrief();
                configBrief.setDataId(dataId);
                // The single brief, holding only the dataId, is wrapped in an array to match the
                // list format that getConfigBriefJsonString produces.
                final String configBriefJson = JSON.toJSONString(new Object[]{configBrief});
                AliThreadPool.runNow(new Runnable() {
                    @Override
                    public void run() {
                        checkConfigIsChanged(configBriefJson);
                    }
                });
            }
        }
    }

    public void unregistConfigChangeListener(String dataId) {
        Log.d(TAG, "unregistConfigChangeListener! dataId=" + dataId);
        if (dataIds.contains(dataId)) {
            dataIds.remove(dataId);
        }

        configChangeListeners.remove(dataId);
        // Removing the brief keeps this id out of later polls.
        ConfigDataBriefStore.instance().remove(dataId);
    }

    @Override
    public void lazyInit() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void stop() {

    }

    public boolean checkConfigIsChanged(String configBrief) {
        boolean hasSyned = false;
        // Up to three attempts, sleeping 3 s after each failure (including the last), all on the
        // caller's thread; if every attempt fails, this blocks for about 9 s plus network time and
        // returns false.
        for (int i = 0; i < 3; ++i) {
            NetResult netResult = checkConfigIsChangedFromRemote(configBrief);
            if (netResult.isApiSuccess()) {
                // The cast holds because the request was built with ConfigCenterRespone.class.
                processReturnObj((ConfigCenterRespone) netResult.getData());
                hasSyned = true;
                break;
            } else {
                try {
                    Thread.sleep(3000); //睡3秒再试
                } catch (Exception e) {
                    Log.d(TAG, "checkConfigIsChanged failed! retry!");
                }
            }
        }

        return hasSyned;
    }

    public static NetResult checkConfigIsChangedFromRemote(String configBrief) {
        ConfigCenterRequest req = new ConfigCenterRequest();
        req.accessTime = System.currentTimeMillis();
        req.client_config_brief = configBrief;
        Log.d("ConfigServiceSupport.checkConfigIsChanged", "configBrief=" + configBrief);
        NetService ns = ServiceManager.get(NetService.class);
        return ns.syncConnect(new NetRequest(req, ConfigCenterRespone.class));
    }

    private void processReturnObj(ConfigCenterRespone respone) {

        if (respone == null) {
            return;
        }

        ConfigCheckResult configCheckResult = respone.getData();
        if (configCheckResult == null) {
            return;
        }

        if (configCheckResult.isConfigChanged()) { //如果更新了，就通知对应的listener
            List<ConfigDataBrief> notifiedConfigs = notifiedConfigChanged(configCheckResult);
            // If no listener matched, the stored briefs are left unchanged.
            if (notifiedConfigs.isEmpty()) {
                return;
            }
            updateConfigBrief(notifiedConfigs);
        }
    }

    private List<ConfigDataBrief> notifiedConfigChanged(ConfigCheckResult configCheckResult) {
        List<ConfigDataBrief> ret = new ArrayList<ConfigDataBrief>();
        List<ConfigData> configDatas = configCheckResult.getChangedList();
        for (ConfigData cd : configDatas) {
            ConfigChangeListener listener = configChangeListeners.get(cd.getBrief().getDataId());
            // Changed configs with no registered listener are not added to ret, so their stored
            // brief stays as it was.
            if (listener != null) {
                Log.d(TAG, "notify config change, dataId=" + cd.getBrief().getDataId());
                try {
                    listener.onConfigChange(cd);
                } catch (Exception e) {
                    Log.d(TAG, "one config notify failed! dataId=" + cd.getBrief().getDataId());
                }

                ret.add(cd.getBrief());
            }
        }

        return ret;
    }

    private void updateConfigBrief(List<ConfigDataBrief> notifiedConfigs) {
        Map<String, ConfigDataBrief> configBriefMap = ConfigDataBriefStore.instance().getConfigBriefMap();
        // A null map (nothing stored or unparsable) is replaced, so the saved map then holds only
        // the notified briefs.
        if (configBriefMap == null) {
            configBriefMap = new HashMap<String, ConfigDataBrief>();
        }

        for (ConfigDataBrief cdb : notifiedConfigs) {
            // Entries are overwritten by dataId and all other stored briefs are kept.
            configBriefMap.put(cdb.getDataId(), cdb);
        }

        ConfigDataBriefStore.instance().updateConfigBrief(JSON.toJSONString(configBriefMap));
    }

    public void setmOrangeChangeFaiedCallback(OrangeChangeFaiedCallback mOrangeChangeFaiedCallback) {
        this.mOrangeChangeFaiedCallback = mOrangeChangeFaiedCallback;
    }

    public void checkOrangeConfig() {
        // Only forwards to the callback when one has been set; otherwise nothing happens.
        if (mOrangeChangeFaiedCallback != null) {
            mOrangeChangeFaiedCallback.onOrangeConfigChange();
        }
    }

    private class IntervalChangedListener implements ConfigChangeListener {

        static {
            Dog.watch(41, "com.alibaba.wireless:divine_diamond");
        }

        @Override
        public void onConfigChange(ConfigData configData) {
            String interValStr = configData.getData();
            // A non-numeric or missing value leaves 0, which fails the lower bound and is ignored.
            int interval = 0;

            try {
                interval = Integer.parseInt(interValStr);
            } catch (Exception e) {
            }

            // For example, "60000" is applied unless it is already the current interval, while
            // "100" or "86400000" are rejected because the bounds are exclusive.
            if (interval > MIN_INTERVAL && interval < MAX_INTERVAL && interval != TimeLooper.instance().getInterval()) {
                TimeLooper.instance().setInterval(interval);
            }
        }

    }

    public class CheckConfigChangeTask implements Runnable {

        static {
            Dog.watch(41, "com.alibaba.wireless:divine_diamond");
        }

        @Override
        public void run() {
            Log.d(TAG, "checkConfigIsChanged runing!");
            // The store is re-read on every run, so registrations and removals since the last run
            // are reflected.
            String configBrief = ConfigDataBriefStore.instance().getConfigBriefJsonString();
            checkConfigIsChanged(configBrief);
        }

    }

}
