/*
 * Caches plugin metadata per app and fetches it from the network when the cache has nothing
 * usable. getPluginInfo returns a stored PluginModel only when the app has a subscription to the
 * plugin and the entry is younger than a configured maximum age; stale entries are deleted.
 * updatePluginInfo sends a synchronous request and builds a PluginModel from the matching result
 * entry, reporting failures through errorInfo. savePluginInfo stores that model together with the
 * subscription that later getPluginInfo calls depend on. clearUnusedCache prunes old entries at
 * most once per stay period, tracked by a time stamp in shared preferences.
 */
package com.alibaba.triver.center;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.WorkerThread;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.engine.api.bridge.model.ApiContext;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.models.PluginModel;
import com.alibaba.ariver.resource.api.models.TemplateConfigModel;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.center.storage.PluginInfoDao;
import com.alibaba.triver.center.storage.PluginInfoStorage;
import com.alibaba.triver.kit.api.model.RequestParams;
import com.alibaba.triver.kit.api.network.CommonResponse;
import com.alibaba.triver.kit.api.network.SyncRequestClient;
import com.alibaba.triver.kit.api.proxy.IConfigProxy;
import com.alibaba.triver.kit.api.utils.SPUtils;
import com.alibaba.wireless.belrevia.Dog;

import java.util.HashMap;
import java.util.Map;

public class PluginInfoCenter {
    private static final String TAG = "PluginInfoCenter";
    /**
     * Default maximum cache age, in seconds: 24 * 60 * 60 = 86400, one day.
     */
    private static final long DEF_MAX_SYNC_SECONDS = 24 * 60 * 60;

    static {
        Dog.watch(4, "com.taobao.android:triver");
    }

    @WorkerThread
    public static PluginModel getPluginInfo(String appId, String dependPluginId, String appxVersion) {
        try {
            // Without a subscription row for this plugin and app, the cache is skipped and null is
            // returned.
            boolean hasSub = PluginInfoStorage.getInstance().selectSubscription(dependPluginId, appId);
            //有订阅关系才读缓存
            if (hasSub) {
                PluginInfoDao pluginInfoDao = PluginInfoStorage.getInstance().selectInfoById(dependPluginId, appxVersion);
                if (pluginInfoDao != null) {
                    long intervalSync = (System.currentTimeMillis() - pluginInfoDao.lastRequestTimeStamp);
                    long maxSyncTimeById = getMaxSyncTimeById(dependPluginId);
                    // A result of -1 means there is no usable per-plugin setting, so the
                    // group-wide default applies.
                    if (maxSyncTimeById <= -1) {
                        maxSyncTimeById = getDefMaxSyncTime();
                    }
                    // The age is in milliseconds and the limit in seconds. With a limit of 86400,
                    // an entry requested 25 hours ago (90,000,000 ms) fails the 86,400,000 ms test
                    // and is deleted.
                    if (intervalSync < maxSyncTimeById * 1000) {
                        if (pluginInfoDao.pluginInfo != null) {
                            return pluginInfoDao.pluginInfo;
                        } else {
                            // A fresh row without a model is removed, but the subscription is
                            // kept.
                            PluginInfoStorage.getInstance().deleteByIdAndVersion(dependPluginId, appxVersion);
                        }
                    } else {
                        // An expired entry loses both its row and its subscription, so the cache
                        // stays unused until savePluginInfo writes them again.
                        PluginInfoStorage.getInstance().deleteByIdAndVersion(dependPluginId, appxVersion);
                        PluginInfoStorage.getInstance().deleteSubscription(dependPluginId, appId);
                    }
                }
            }
        } catch (Exception e) {
            // Any failure is logged and treated like a cache miss, returning null.
            RVLogger.e(TAG, "getPluginInfo error", e);
        }
        return null;
    }

    @WorkerThread
    public static void savePluginInfo(String appId, PluginModel pluginModel) {
        // Nothing is stored unless the model has a non-empty appId and version.
        if (pluginModel != null && !TextUtils.isEmpty(pluginModel.getAppId()) && !TextUtils.isEmpty(pluginModel.getVersion())) {
            PluginInfoDao pluginInfoDao = new PluginInfoDao();
            pluginInfoDao.pluginInfo = pluginModel;
            // lastRequestTimeStamp is the value getPluginInfo measures the cache age from.
            pluginInfoDao.lastRequestTimeStamp = System.currentTimeMillis();
            pluginInfoDao.pluginId = pluginModel.getAppId();
            pluginInfoDao.lastUsedTimeStamp = System.currentTimeMillis();
            pluginInfoDao.version = pluginModel.getDeveloperVersion();
            PluginInfoStorage.getInstance().insertOrUpdateInfo(pluginInfoDao);
            // This subscription row is what lets getPluginInfo read the entry back for this app.
            PluginInfoStorage.getInstance().insertOrUpdatePluginSubscriptions(pluginModel.getAppId(), appId);
        }
    }

    /**
     * 网络请求PluginModel
     */
    @WorkerThread
    public static PluginModel updatePluginInfo(String appId, String dependPluginId, String appxVersion, App app, ApiContext apiContext, HashMap<String, String> errorInfo) {
        PluginModel result = null;
        // If any identifier is null, the method returns null without a request and records the
        // reason in errorInfo.
        if (appId == null || dependPluginId == null || appxVersion ==null){
            RVLogger.d(TAG, appId + "-" + dependPluginId + "-" + appxVersion);
            if (errorInfo != null) {
                errorInfo.put("errorCode", "updateParam is null");
                errorInfo.put("errorMsg", "updateParam is " + appId + "-" + dependPluginId + "-" + appxVersion);
            }
            return result;
        }
        try {
            // The body has the form {appId: [{pluginId, requireVersion}]} and is sent as a JSON
            // string in the "params" field.
            JSONArray pluginArray = new JSONArray();
            JSONObject pluginObj = new JSONObject();
            pluginObj.put("pluginId", dependPluginId);
            pluginObj.put("requireVersion", appxVersion);
            pluginArray.add(pluginObj);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(appId, pluginArray);
            Map<String, String> param = new HashMap<>();
            // The template fields are added only when the app carries a template config; otherwise
            // the param map stays empty.
            AppModel appModel = app.getData(AppModel.class);
            if (appModel != null) {
                TemplateConfigModel templateConfigModel = appModel.getAppInfoModel().getTemplateConfig();
                if (templateConfigModel != null) {
                    param.put("templateVersion", templateConfigModel.getTemplateVersion());
                    param.put("templateAppId", templateConfigModel.getTemplateId());
                    param.put("templateAppKey", templateConfigModel.getAppKey());
                }
            }
            PluginInfoCenter.PluginMtopSyncRequestClient.PluginMtopRequestParam requestParam = new PluginInfoCenter.PluginMtopSyncRequestClient.PluginMtopRequestParam(jsonObject.toString(), param);
            SyncRequestClient<PluginInfoCenter.PluginMtopSyncRequestClient.PluginMtopRequestParam, String, String> requestClient = new PluginInfoCenter.PluginMtopSyncRequestClient();
            CommonResponse responseData = requestClient.execute(requestParam);
            //数据加工，转换成PluginModel
            if (responseData.success) {
                JSONObject jsonResult = JSONObject.parseObject((String) responseData.successData);
                JSONObject data = jsonResult.getJSONObject("data");
                // An empty or missing data object is reported as an error. When data is present
                // but no entry matches, the result is null and errorInfo is left unchanged.
                if (data != null && !data.isEmpty()) {
                    JSONArray array = data.getJSONArray("result");
                    for (Object item : array) {
                        if (item instanceof JSONObject) {
                            JSONObject plugin = (JSONObject) item;
                            // Only the first entry whose appId equals the requested plugin is
                            // used. Its deployVersion becomes the model's version.
                            if (dependPluginId.equals(plugin.getString("appId"))) {
                                result = new PluginModel();
                                result.setAppId(plugin.getString("appId"));
                                result.setAppKey(plugin.getString("appKey"));
                                result.setDeveloperVersion(plugin.getString("developerVersion"));
                                result.setVersion(plugin.getString("deployVersion"));
                                result.setExtendInfo(plugin.getJSONObject("extendInfo"));
                                result.setPackageSize(plugin.getString("packageSize"));
                                result.setPackageUrl(plugin.getString("packageUrl"));
                                result.setRequireVersion(plugin.getString("requireVersion"));
                                result.setPermission(plugin.getJSONObject("permission"));
                                break;
                            }
                        }
                    }
                } else {
                    if (errorInfo != null) {
                        errorInfo.put("errorCode", "data is null");
                        errorInfo.put("errorMsg", "data is null");
                    }
                }
            } else {
                if (errorInfo != null) {
                    errorInfo.put("errorCode",responseData.errorCode);
                    errorInfo.put("errorMsg",responseData.errorMsg);
                }
            }
        } catch (Exception e) {
            // Any exception leaves the result null and puts the code "Exception" and the full
            // stack trace into errorInfo.
            RVLogger.w(Log.getStackTraceString(e));
            RVLogger.e("PluginResourceManager", "requestPluginModel error : " + e.getMessage());
            if (errorInfo != null) {
                errorInfo.put("errorCode","Exception");
                errorInfo.put("errorMsg",Log.getStackTraceString(e));
            }
        }
        return result;
    }

    public static class PluginMtopSyncRequestClient extends SyncRequestClient<PluginMtopSyncRequestClient.PluginMtopRequestParam, String, String> {

        static {
            Dog.watch(4, "com.taobao.android:triver");
        }

        @Override
        protected String configSuccessResponse(byte[] bytes) {
            // Null or empty bytes give an empty string. Otherwise the bytes are decoded with the
            // platform default charset.
            return (bytes != null && bytes.length > 0) ? new String(bytes) : "";
        }

        @Override
        protected String configFailureResponse(byte[] bytes) {
            return (bytes != null && bytes.length > 0) ? new String(bytes) : "";
        }


        public static class PluginMtopRequestParam extends RequestParams{

            private String params = null;
            private Map<String, String> templateParam;

            static {
                Dog.watch(4, "com.taobao.android:triver");
            }

            /**
             * Every request uses a fixed API name, version "1.0", and needs neither login nor
             * encoding.
             */
            public PluginMtopRequestParam(String params, Map<String, String> templateParam) {
                this.params = params;
                api = "mtop.taobao.miniapp.dynamic.plugin.get";
                needEncode = false;
                needLogin = false;
                version = "1.0";
                this.templateParam = templateParam;
            }

            @Override
            public Map<String, Object> toMap() {
                Map<String, Object> paramMap = new HashMap<>();
                paramMap.put("params", params);
                // Template entries are merged at the top level next to "params". A template key
                // named "params" would replace the request body.
                paramMap.putAll(templateParam);
                return paramMap;
            }
        }
    }

    @WorkerThread
    public static void clearAllCache() {
        // Drops every cached plugin entry, regardless of age.
        PluginInfoStorage.getInstance().clearAll();
    }

    @WorkerThread
    public static void clearUnusedCache(long stayTimeSeconds) {
        //是否超出清理时间
        long lastClearCacheTimeStamp = SPUtils.readLong("lastClearPluginTimeStamp", -1);
        // The first call only records the current time, so nothing is cleared until a later call.
        if (lastClearCacheTimeStamp == -1) {
            SPUtils.writeLong("lastClearPluginTimeStamp", System.currentTimeMillis());
        } else {
            // Clearing happens once the last clear is older than stayTimeSeconds. With 86400, it
            // runs at most once per day and passes an age of 86,400,000 ms with no exceptions.
            if (lastClearCacheTimeStamp < System.currentTimeMillis() - stayTimeSeconds * 1000) {
                PluginInfoStorage.getInstance().clearUnusedExcept(stayTimeSeconds * 1000,null);
                SPUtils.writeLong("lastClearPluginTimeStamp", System.currentTimeMillis());
                RVLogger.d(TAG, "clearUnusedCache finish!");
            }
        }
    }

    /**
     * A "maxSyncSeconds" entry in the config group, in seconds, overrides 86400. A missing, empty
     * or unparsable value keeps the default.
     */
    private static long getDefMaxSyncTime() {
        long syncTime = DEF_MAX_SYNC_SECONDS;
        try {
            Map<String, String> configMap = RVProxy.get(IConfigProxy.class).getConfigsByGroup("triver_common_config");
            if (configMap != null) {
                String configTime = configMap.get("maxSyncSeconds");
                if (!TextUtils.isEmpty(configTime)) {
                    syncTime = Long.parseLong(configTime);
                }
            }
        } catch (Exception e) {
            RVLogger.e("Triver", "getDefMaxSyncTime error", e);
        }
        return syncTime;
    }

    /**
     * Reads the per-plugin key "plugin_mst_" plus the id. The method returns -1 when the key is
     * absent, empty or unparsable, which getPluginInfo treats as unset.
     */
    private static long getMaxSyncTimeById(String tinyId) {
        long syncTime = -1;
        try {
            Map<String, String> configMap = RVProxy.get(IConfigProxy.class).getConfigsByGroup("triver_common_config");
            if (configMap != null) {
                String configTime = configMap.get("plugin_mst_" + tinyId);
                if (!TextUtils.isEmpty(configTime)) {
                    syncTime = Long.parseLong(configTime);
                }
            }
        } catch (Exception e) {
            RVLogger.e("Triver", "getDefMaxSyncTime error", e);
        }
        return syncTime;
    }

}
