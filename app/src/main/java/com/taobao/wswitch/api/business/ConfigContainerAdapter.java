/*
 * Routes configuration lookups from app code to a configuration service, obtained asynchronously,
 * through a process-wide singleton. Each public method first checks the static service reference;
 * when it is absent the method starts a single background lookup and returns a fallback
 * (defaultVal, null or a default action name) instead of blocking. Group names given to init
 * before the service exists are queued with their init parameters, and the lookup task hands them
 * to the service once it is found. A receiver registered per action name turns matching broadcasts
 * into an Observable notification for registered observers. init(Context) must run first, because
 * the lookup and receiver registration both need the stored context.
 */
package com.taobao.wswitch.api.business;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.taobao.android.service.Services;
import com.taobao.wswitch.model.Config;
import com.taobao.wswitch.api.service.IConfigCenterService;
import com.taobao.wswitch.api.util.LogUtil;
import com.taobao.wswitch.api.util.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Observers added through the inherited Observable methods are told of configuration updates;
 * notifyObservers gets no argument, so they receive null and must re-read values themselves.
 */
public class ConfigContainerAdapter extends Observable {


    private final static String TAG = "wswitch.ConfigContainerAdapter";

    /**
     * context , maybe null
     */
    private static Context context;
    /**
     * Holds group names passed to init while the service is missing; with capacity 200, offer
     * silently drops further names once 200 are waiting.
     */
    private static final BlockingQueue<String> WAIT_INIT_GROUP_NAMES = new LinkedBlockingQueue<String>(200);
    /**
     * Used as a set of one-time guards: the key "configCenterService" marks a lookup in flight,
     * and each broadcast action name marks a registered receiver, so putIfAbsent returning null
     * picks exactly one caller.
     */
    private static final ConcurrentHashMap<String, Object> INIT_LOCK_MAP = new ConcurrentHashMap<String, Object>();

    /**
     * configCenterService instance
     */
    private static volatile IConfigCenterService configCenterService;

    /**
     * init parameters kept for the group names queued while the service is missing
     */
    private static volatile String waitInitAppKey;
    private static volatile String waitInitDeviceId;
    private static volatile String waitInitAppVersion;
    /**
     * Overwritten by every queuing init call, so all queued names are later sent with the
     * parameters of the most recent such call.
     */
    private static volatile boolean waitInitIsPrd = true;

    private ConfigContainerAdapter() {
    }

    /*
      * usage : ConfigContainerAdapter.getInstance().init(...)
      */
    public static ConfigContainerAdapter getInstance() {
        // The holder class is initialized only on first call, and class initialization gives a
        // single instance without explicit locking.
        return ConfigContainerAdapterInstanceHolder.instance;
    }

    public void init(Context tempContext) {
        if (tempContext == null) {
            LogUtil.Logw(TAG, "[init]context is null.init error");
            return;
        }


        // The static field keeps the context for the life of the process, so the application
        // context is stored rather than the caller's.
        context = tempContext.getApplicationContext();

        initService();
    }

    /**
     * 初始化ConfigCenterService
     */
    private void initService() {
        if (context == null) {
            LogUtil.Logw(TAG, "[initService]context is null.initService error");
            return;
        }
        if (configCenterService == null) {
            // Only the first caller since the last failed lookup starts a task; others return at
            // once while the lookup runs.
            if (INIT_LOCK_MAP.putIfAbsent("configCenterService", new Object()) == null) {
                new initServiceAsyncTask().execute(true);
            }
        }
    }

    /**
     * 用于通知已经注册的观察者发生了数据的变化
     */
    private void notifyRegisteredObservers() {
        setChanged();
        notifyObservers();
    }

    // ======================== 以下对外方法，都需要进行configCenterService不为空判断。

    /**
     * 进行初始化
     * configCenterService未就绪时，先缓存groupNames并异步初始化服务
     *
     * @param appKey      appKey
     * @param deviceId    设备唯一标识
     * @param appVersion  appVersion
     * @param isPrd       isPrd
     * @param groupNames  需要拉取配置的groupName
     */
    @Deprecated
    public void init(String appKey, String deviceId, String appVersion, boolean isPrd, String[] groupNames) {
        try {
            if (groupNames == null || groupNames.length == 0) {
                return;
            }
            LogUtil.Logd(TAG, "[init]ConfigContainerAdapter init entry");

            // Registered before the service check, so update broadcasts are received even while
            // the service is still missing.
            registerDefaultBoradcastReceiver(appKey);

            // While the service is missing, group names are only queued. They reach the service
            // once the lookup task finds it, or on the next init call, merged with that call's own
            // names.
            if (configCenterService == null) {
                waitInitAppKey = appKey;
                waitInitDeviceId = deviceId;
                waitInitAppVersion = appVersion;
                waitInitIsPrd = isPrd;
                for (String groupName : groupNames) {
                    if (groupName != null) {
                        // Null entries are skipped because the queue rejects null elements.
                        WAIT_INIT_GROUP_NAMES.offer(groupName);
                    }
                }
                // Starts the lookup; queued names are then delivered by the task, not by this
                // call.
                initService();
            } else {
                long start = System.currentTimeMillis();
                LogUtil.Logi(TAG, "[init]ConfigContainerAdapter init start:" + start);
                // Copied into an ArrayList because the list from Arrays.asList cannot grow and
                // queued names are appended below.
                List<String> tempGroupNames = new ArrayList<String>(Arrays.asList(groupNames));
                if (!WAIT_INIT_GROUP_NAMES.isEmpty()) {
                    // Bounded at 200, the queue's capacity, so the loop ends even if other threads
                    // keep offering names while it polls.
                    for (int i = 0; i < 200; i++) {
                        String tempGroupName = WAIT_INIT_GROUP_NAMES.poll();
                        if (tempGroupName == null) {
                            break;
                        }
                        tempGroupNames.add(tempGroupName);
                    }
                }
                // Names from earlier queued calls are sent with this call's appKey, deviceId,
                // appVersion and isPrd, not the stored ones.
                configCenterService.init(appKey, deviceId, appVersion, isPrd, tempGroupNames.toArray(new String[tempGroupNames.size()]));
                long end = System.currentTimeMillis();
                LogUtil.Logi(TAG, "[init]ConfigContainerAdapter init stop:" + end + ", cost=" + (end - start));
            }
        } catch (Throwable e) {
            LogUtil.Loge(TAG, "[init]configCenterService init exception,appKey:" + appKey + ",deviceId:" + deviceId + ",appVersion:" + appVersion + ",groupNames:" + groupNames + ",isPrd" + isPrd + ",detail:" + e.getMessage());
        }
    }

    /**
     * 初始化接口，使用这个接口进行初始化
     */
    public void initialize(String[] groupNames) {
        // Passes a null appKey, so the default receiver uses the unsuffixed action name, and isPrd
        // is always true.
        init(null, null, null, true, groupNames);
    }

    /**
     * 添加指定groupName
     *
     * @param appKey           取指定的appKey的groupName下的配置
     * @param groupName        配置groupName
     * @param isAllowedDelay   是否允许延迟
     */
    @Deprecated
    public void addExtraGroup(String appKey, String groupName, boolean isAllowedDelay) {
        // When the service is missing the group is not queued; the call only triggers a lookup and
        // the request is lost.
        if (configCenterService == null) {
            initService();
        } else {
            try {
                configCenterService.addExtraGroup(appKey, groupName, isAllowedDelay);
            } catch (Exception e) {
                LogUtil.Loge(TAG, "[addExtraGroup]configCenterService addExtraGroup exception,appKey:" + appKey + ",groupName" + groupName + ",detail:" + e.getMessage());
            }
        }
    }

    @Deprecated
    public void addExtraGroup(String groupName) {
        addExtraGroup(null, groupName, true);
    }

    /*
     * 获取配置的值，服务未就绪或出现异常时返回defaultVal
     */
    public String getConfig(String appKey, String groupName, String key, String defaultVal) {
        // The first calls after startup return defaultVal while the lookup runs in the background.
        if (configCenterService == null) {
            initService();
        } else {
            try {
                return configCenterService.getConfigRecommend(appKey, groupName, key, defaultVal);
            } catch (Exception e) {
                LogUtil.Loge(TAG, "[getConfig]configCenterService getConfig exception,appKey:" + appKey + ",groupName" + groupName + ",key:" + key + ",detail:" + e.getMessage());
            }
        }

        return defaultVal;
    }

    /*
     * 获取配置的值，服务未就绪或出现异常时返回defaultVal
     */
    public String getConfig(String groupName, String key, String defaultVal) {
        if (configCenterService == null) {
            initService();
        } else {
            try {
                return configCenterService.getConfig(groupName, key, defaultVal);
            } catch (Exception e) {
                LogUtil.Loge(TAG, "[getConfig]configCenterService getConfig exception,groupName:" + groupName + ",key:" + key + ",detail:" + e.getMessage());
            }
        }
        return defaultVal;
    }

    /**
     * 获取指定group的整体Config内容（解析过的字段）
     */
    public Config getConfigContent(String groupName) {
        // Returns null both when the service is missing and when the content is blank or does not
        // parse as a Config.
        if (configCenterService == null) {
            initService();
        } else {
            String contents = null;
            try {
                contents = configCenterService.getConfigContent(groupName);
            } catch (Exception e) {
                LogUtil.Loge(TAG, "[getConfigContent]configCenterService getConfig exception,groupName:" + groupName + ",detail:" + e.getMessage());
            }
            if (!StringUtils.isBlank(contents)) {
                Config config;
                try {
                    config = JSON.parseObject(contents, Config.class);
                    return config;
                } catch (Exception e) {
                    LogUtil.Loge(TAG, "[getConfigContent]JSON.parseObject exception,contents:" + contents + ",detail:" + e.getMessage());
                }
            }
        }
        return null;
    }

    /**
     * @param groupName groupName
     * @param appKey    取指定的appKey的groupName下的配置
     * @return null表示组不存在、服务未就绪或解析失败
     */
    public Config getConfigContent(String appKey, String groupName) {
        if (configCenterService == null) {
            initService();
        } else {
            String contents = null;
            try {
                // Uses the appKey-scoped content lookup; otherwise the flow matches the
                // single-argument overload.
                contents = configCenterService.getConfigContentRecommand(appKey, groupName);
            } catch (Exception e) {
                LogUtil.Loge(TAG, "[getConfigContent]configCenterService getConfig exception,appKey:" + appKey + ",groupName:" + groupName + ",detail:" + e.getMessage());
            }
            if (!StringUtils.isBlank(contents)) {
                Config config;
                try {
                    config = JSON.parseObject(contents, Config.class);
                    return config;
                } catch (Exception e) {
                    LogUtil.Loge(TAG, "[getConfigContent]JSON.parseObject exception,contents:" + contents + ",detail:" + e.getMessage());
                }
            }
        }
        return null;
    }

    /**
     * 注册默认的回调
     */
    private void registerDefaultBoradcastReceiver(String appKey) {
        if (context != null) {
            try {
                String actionName = getDefaultIActionName(appKey);
                // Registers at most one receiver per action name for the process, so repeated init
                // calls with the same appKey add no duplicates; the receiver is never
                // unregistered.
                if (INIT_LOCK_MAP.putIfAbsent(actionName, new Object()) == null) {
                    IntentFilter myIntentFilter = new IntentFilter();
                    BroadcastReceiver mBroadcastReceiver = new ConfigContainertDefaultReceiver(actionName);
                    myIntentFilter.addAction(actionName);
                    context.registerReceiver(mBroadcastReceiver, myIntentFilter);
                    LogUtil.Logw(TAG, "[registerDefaultBoradcastReceiver] register DefaultBoradcastReceiver succeed. actionName=" + actionName);
                }
            } catch (Exception e) {
                LogUtil.Loge(TAG, "[registerDefaultBoradcastReceiver] register DefaultBoradcastReceiver error");
            }
        }
    }

    /**
     * A true argument runs the service lookup and delivers queued names; false only notifies
     * observers, so both jobs run off the main thread.
     */
    class initServiceAsyncTask extends AsyncTask<Boolean, Void, Void> {
        @Override
        protected Void doInBackground(Boolean... params) {
            try {
                boolean isInit = params[0];
                if (isInit) {
                    try {
                        // Assigns the shared volatile field directly, so other threads see the
                        // service as soon as this returns non-null.
                        configCenterService = Services.get(context, IConfigCenterService.class);
                    } catch (Throwable t) {
                        LogUtil.Loge(TAG, "[doInBackground]ConfigContainerAdapter init service failed" + t.getMessage());
                    } finally {
                        // Clearing the guard on failure lets the next public call start a new
                        // lookup; on success the key stays, so no further lookup starts.
                        if (configCenterService == null) {
                            INIT_LOCK_MAP.remove("configCenterService");
                        }
                    }
                    // Read once into a local so the null check and the call below use the same
                    // reference.
                    IConfigCenterService service = configCenterService;
                    if (service != null && !WAIT_INIT_GROUP_NAMES.isEmpty()) {
                        List<String> waitGroupNames = new ArrayList<String>();
                        // Removes every name present now; names offered afterwards stay queued
                        // until the next init call drains them.
                        WAIT_INIT_GROUP_NAMES.drainTo(waitGroupNames);
                        if (!waitGroupNames.isEmpty()) {
                            service.init(waitInitAppKey, waitInitDeviceId, waitInitAppVersion, waitInitIsPrd, waitGroupNames.toArray(new String[waitGroupNames.size()]));
                        }
                    }
                } else {
                    try {
                        // setChanged must precede notifyObservers, which does nothing otherwise;
                        // observers' update therefore runs on the task's background thread.
                        notifyRegisteredObservers();
                    } catch (Throwable t) {
                        LogUtil.Logw(TAG, "[doInBackground] notifyRegisteredObservers error." + "---" + t.getMessage());
                    }
                }
            } catch (Exception e) {
                LogUtil.Loge(TAG, "[doInBackground]  initService execute error" + " ---" + e.getMessage());
            }
            return null;
        }
    }

    /**
     * Each instance answers only to the action name it was created with.
     */
    private class ConfigContainertDefaultReceiver extends BroadcastReceiver {

        private String iActionName = null;

        public ConfigContainertDefaultReceiver(String iActionName) {
            this.iActionName = iActionName;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtil.Logi(TAG, "ConfigContainertDefaultReceiver onReceive");
            if (intent != null) {
                String action = intent.getAction();
                LogUtil.Logi(TAG, "action : " + action);
                // Blank or non-matching actions are ignored; a match starts a notify-only task.
                if (!StringUtils.isBlank(action) && action.equalsIgnoreCase(iActionName)) {
                    new initServiceAsyncTask().execute(false);
                }
            }
        }
    }

    /**
     * For example appKey "a1" gives the fixed prefix followed by "_a1", while a null or blank
     * appKey gives the bare prefix.
     */
    private String getDefaultIActionName(String appKey) {
        if (StringUtils.isBlank(appKey)) {
            return "com.taobao.taobao.config.update.notify";
        } else {
            return new StringBuilder(64).append("com.taobao.taobao.config.update.notify").append("_").append(appKey).toString();
        }
    }

    /**
     * 获取指定key对应的string类型的value，将解析为list操作，如果转换失败，将返回一个空list
     *
     * @param appKey       取指定的appKey的groupName下的配置
     */
    public List<String> getConfigListByKey(String appKey, String configGroupName, String key, String defaultValue) {
        // Goes through the appKey overload, so defaultValue is also what gets parsed when the
        // service is missing or fails.
        String value = getConfig(appKey, configGroupName, key, defaultValue);
        //解析为json数组,如果出现格式错误，则返回空List
        if (StringUtils.isBlank(value)) {
            // Blank values yield an immutable empty list, whereas a parse failure below yields a
            // new mutable list.
            return Collections.emptyList();
        } else {
            try {
                // The value must be a JSON array of strings; for instance the text ["x","y"]
                // becomes a two-element list of x and y.
                return JSON.parseObject(value, new TypeReference<List<String>>() {
                });
            } catch (Exception e) {
                LogUtil.Loge(TAG, "[getConfigListByKey]string value to list action fail! content:" + value + ",detail:" + e.getMessage());
                return new ArrayList<String>();
            }
        }
    }

    /**
     * 获取指定key对应的string类型的value，将解析为map操作，如果转换失败，将返回一个空map
     *
     * @param appKey       取指定的appKey的groupName下的配置
     */
    public Map<String, String> getConfigMapByKey(String appKey, String configGroupName, String key, String defaultValue) {
        String value = getConfig(appKey, configGroupName, key, defaultValue);
        //解析为json对象,如果出现格式错误，则返回空Map
        if (StringUtils.isBlank(value)) {
            // Blank values yield an immutable empty map, unlike the mutable HashMap returned on
            // parse failure.
            return Collections.emptyMap();
        } else {
            try {
                // The value must be a JSON object; its values are bound as strings under the given
                // TypeReference.
                return JSON.parseObject(value, new TypeReference<Map<String, String>>() {
                });
            } catch (Exception e) {
                LogUtil.Loge(TAG, "[getConfigMapByKey]string value to map action fail! content:" + value + ",detail:" + e.getMessage());
                return new HashMap<String, String>();
            }
        }
    }

    /**
     * 添加多个IntentActionGroupNames，可以通过多个回调，接收配置变化通知
     */
    public void addIntentActionGroupNames(String[] groupNames) {
        // Null or empty arrays are ignored without triggering a lookup.
        if (groupNames != null && groupNames.length > 0) {
            if (configCenterService == null) {
                // The names are not queued here, so they must be added again once the service
                // exists.
                initService();
                LogUtil.Loge(TAG, "[addIntentActionGroupNames]configCenterService didn't init,groupNames:" + groupNames);
            } else {
                try {
                    configCenterService.addIntentActionGroupNames(groupNames);
                } catch (Exception e) {
                    LogUtil.Loge(TAG, "[addIntentActionGroupNames]configCenterService addIntentActionGroupNames exception,groupNames:" + groupNames + ",detail:" + e.getMessage());
                }
            }
        }
    }

    /**
     * 根据configGroupName获取 对应的MyAction
     */
    public String getIntentActionNameByGroupName(String configGroupName) {
        String actionName = null;
        if (!StringUtils.isBlank(configGroupName)) {
            if (configCenterService == null) {
                initService();
                // Falls back to the unsuffixed default action, which matches the receiver
                // registered by initialize, since that also uses a null appKey.
                actionName = getDefaultIActionName(null);
                LogUtil.Loge(TAG, "[getIntentActionNameByGroupName]configCenterService didn't init,groupNames:" + configGroupName + ",actionName=" + actionName);
            } else {
                try {
                    actionName = configCenterService.getIntentActionNameByGroupName(configGroupName);
                } catch (Exception e) {
                    LogUtil.Loge(TAG, "[getIntentActionNameByGroupName]configCenterService getIntentActionNameByGroupName exception,groupName:" + configGroupName + ",detail:" + e.getMessage());
                }
            }
        }
        // Null when the group name is blank or the service call throws.
        return actionName;
    }

    private static class ConfigContainerAdapterInstanceHolder {
        /**
         * Created when the holder class is first used, inside getInstance.
         */
        private static ConfigContainerAdapter instance = new ConfigContainerAdapter();
    }
}
