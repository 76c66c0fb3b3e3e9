/*
 * Decides whether locally cached mini-app info can be used, and keeps that cache fresh. Time
 * limits and a per-app "important" list live in an AcceleratorConfig that AppInfoStorage persists.
 * setCommonConfig and setImportantConfig write that config. checkAppInfo reads it, together with
 * limits from remote config groups, and picks NONE, ASYNC_LOAD or SYNC_LOAD for one app. dataSync
 * refetches the important apps flagged expired, and updateAppInfo fetches apps in the background,
 * stores the valid ones and clears their expired flags. getAppInfo serves an app from storage, or
 * failing that from JSON preloaded in sAppInfos.
 */
package com.alibaba.triver.center;

import android.text.TextUtils;

import androidx.annotation.WorkerThread;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.center.channel.AppInfoResult;
import com.alibaba.triver.center.channel.TriverAppModel;
import com.alibaba.triver.center.storage.AppInfoDao;
import com.alibaba.triver.center.storage.AppInfoStorage;
import com.alibaba.triver.error.TriverErrors;
import com.alibaba.triver.kit.api.proxy.IConfigProxy;
import com.alibaba.triver.kit.api.utils.InternationalUtil;
import com.alibaba.triver.kit.api.utils.SPUtils;
import com.alibaba.triver.utils.CommonUtils;
import com.alibaba.wireless.belrevia.Dog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AppInfoCenterInternal {

    /**
     * Process-wide map from appId to app JSON. getAppInfo reads it only when storage has no
     * record, and copies any entry it parses into storage; clearAllCache empties it.
     */
    public static Map<String, String> sAppInfos;

    private static final String TAG = "AppInfoCenter";

    /**
     * Default hard limit in seconds (24 h): a cached record older than this forces a synchronous
     * request.
     */
    public static final long DEF_MAX_SYNC_SECONDS = 24 * 60 * 60;

    /**
     * Default soft limit in seconds (30 min): an older record is still usable but triggers a
     * background refresh.
     */
    public static final long DEF_MAX_ASYNC_SECONDS = 30 * 60;

    static {
        Dog.watch(4, "com.taobao.android:triver");
        sAppInfos = new HashMap<>();
    }

    /**
     * Persists the global sync and async age limits, converting seconds to milliseconds; for
     * example, maxSyncSeconds 3600 is stored as maxSyncTime 3600000. A negative argument falls
     * back to the default, which is why AppInfoSyncCenter passes -1 when a key is missing.
     */
    @WorkerThread
    public void setCommonConfig(long maxSyncSeconds, long maxAsyncSeconds) {
        if (maxSyncSeconds < 0) {
            //默认 1 天
            maxSyncSeconds = DEF_MAX_SYNC_SECONDS;
        }

        if (maxAsyncSeconds < 0) {
            //默认 30 分钟
            maxAsyncSeconds = DEF_MAX_ASYNC_SECONDS;
        }

        // Reuses the stored config so the important list survives; only the two time fields are
        // overwritten.
        AcceleratorConfig config = AppInfoStorage.getInstance().getConfig();

        if (null == config) {
            config = new AcceleratorConfig();
        }

        config.maxAsyncTime = maxAsyncSeconds * 1000L;
        config.maxSyncTime = maxSyncSeconds * 1000L;

        AppInfoStorage.getInstance().saveConfig(config);

        RVLogger.d(TAG, "set maxSyncDataSec to " + maxSyncSeconds + " set maxAsyncDataSec to " + maxAsyncSeconds);
    }

    /**
     * Replaces the stored important list while carrying over expiry state. When a stored item for
     * the same appId exists and is not expired, the new item is not expired if the timeStamps
     * match and expired if they differ. When the stored item is missing or already expired, the
     * new item keeps its own expired value. Example: stored {A, timeStamp 5, not expired} and new
     * {A, 6} gives expired true, so dataSync will refetch A. Null or empty input returns early, so
     * the list cannot be cleared this way.
     */
    @WorkerThread
    public void setImportantConfig(List<AcceleratorConfig.ConfigItem> important) {

        if (null == important || important.isEmpty()) {
            return;
        }

        AcceleratorConfig config = AppInfoStorage.getInstance().getConfig();

        if (null == config) {
            config = new AcceleratorConfig();
        }

        List<AcceleratorConfig.ConfigItem> configItems = config.important;

        if (null != configItems && !configItems.isEmpty()) {

            // Indexes the stored items by appId; null items are skipped, and a later duplicate
            // appId overwrites an earlier one.
            Map<String, AcceleratorConfig.ConfigItem> itemMap = new HashMap<>();

            for (AcceleratorConfig.ConfigItem item : configItems) {
                if (null != item) {
                    itemMap.put(item.appId, item);
                }
            }

            for (AcceleratorConfig.ConfigItem item : important) {

                AcceleratorConfig.ConfigItem cacheItem = itemMap.get(item.appId);

                //如果 cacheItem 已经过期，则直接把新值 assign 给 cache
                if (null != cacheItem && !cacheItem.expired) {

                    if (cacheItem.timeStamp == item.timeStamp) {
                        item.expired = false;
                    } else {
                        item.expired = true;
                        RVLogger.d(TAG, "appId:" + cacheItem.appId + " expired!");
                    }
                }
            }

            // The new list replaces the old one wholesale, so stored items whose appId is absent
            // from it are dropped.
            config.important = important;

        } else {
            config.important = important;
        }

        AppInfoStorage.getInstance().saveConfig(config);

        RVLogger.d(TAG, "setImportantConfig finish!");
    }

    /**
     * Refetches all expired important apps in one request, asking for any version with "*". Each
     * successful result is stored with the current time as lastRequestTimeStamp, and its item's
     * expired flag is cleared. The config is saved only when at least one record was written, so a
     * failed or empty response leaves the flags set for the next run.
     */
    @WorkerThread
    public void dataSync() {
        AcceleratorConfig config = AppInfoStorage.getInstance().getConfig();

        if (null == config) {
            return;
        }

        List<AcceleratorConfig.ConfigItem> important = config.important;

        if (null != important) {

            Map<String, AcceleratorConfig.ConfigItem> itemMap = new HashMap<>();

            for (AcceleratorConfig.ConfigItem item : important) {
                if (item.expired) {
                    itemMap.put(item.appId, item);
                }
            }

            if (itemMap.isEmpty()) {
                RVLogger.d(TAG, "need not dataSync!");
                return;
            }

            Set<String> appIds = itemMap.keySet();

            Map<String, String> extRequest = new HashMap<>();

            //只指定 appId 查询，不指定版本
            for (String appId : appIds) {
                extRequest.put(appId, "*");
            }

            if (extRequest.isEmpty()) {
                return;
            }

            AppInfoClient client = RVProxy.get(AppInfoClient.class);

            if (null == client) {
                return;
            }

            AppRequestParams params = new AppRequestParams();

            params.extRequest = extRequest;

            AppInfoResult result = client.requestAppInfo(params);

            if (null == result) {
                RVLogger.d(TAG, "dataSync requestAppInfo error!");
                return;
            }

            List<TriverAppModel> appModelList = result.data;

            if (null == appModelList || appModelList.isEmpty()) {
                RVLogger.d(TAG, "dataSync requestAppInfo error!");
                return;
            }

            Iterator<TriverAppModel> iterator = appModelList.iterator();

            List<AppInfoDao> inserts = new ArrayList<>();

            while (iterator.hasNext()) {
                TriverAppModel result1 = iterator.next();
                // Unsuccessful results, and results without app info, are skipped, so their items
                // stay expired.
                if (result1.success && result1.getAppInfoModel() != null) {
                    AcceleratorConfig.ConfigItem item = itemMap.get(result1.getAppInfoModel().getAppId());

                    if (null != item) {
                        item.expired = false;
                    }

                    AppInfoDao dao = new AppInfoDao();
                    dao.appId = result1.getAppInfoModel().getAppId();
                    dao.appInfo = result1;
                    dao.lastRequestTimeStamp = System.currentTimeMillis();
                    dao.version = result1.getAppVersion();

                    inserts.add(dao);
                }
            }

            if (!inserts.isEmpty()) {

                AppInfoStorage.getInstance().insertOrUpdateInfo(inserts);

                //插入到本地数据库之后，其标记为 expired = false
                AppInfoStorage.getInstance().saveConfig(config);
            }

            RVLogger.d(TAG, "dataSync finish!");
        }
    }

    /**
     * Chooses how to load one app. No stored record gives SYNC_LOAD. An expired important item
     * gives its own strategy, with anything other than SYNC_LOAD treated as ASYNC_LOAD. Otherwise
     * lastRequestTimeStamp is compared with two cutoffs, now minus the sync limit and now minus
     * the async limit: at or before the first gives SYNC_LOAD, at or before the second gives
     * ASYNC_LOAD, and anything newer gives NONE. Example with the defaults: a record fetched 2
     * hours ago is within 24 h but older than 30 min, so the result is ASYNC_LOAD.
     */
    @WorkerThread
    public AppInfoStrategy checkAppInfo(String appId, String version) {

        // An empty version is looked up as "*", the same wildcard that dataSync requests.
        final String checkVersion = TextUtils.isEmpty(version) ? "*" : version;

        AppInfoDao infoDao = AppInfoStorage.getInstance().selectInfoById(appId, checkVersion);

        //本地 appId 不存在，则需要同步请求
        if (null != infoDao) {

            // The cutoffs start from the class defaults. They are then overridden in turn by the
            // stored config, the bizType limits, and the per-appId limits.
            long defSync = System.currentTimeMillis() - DEF_MAX_SYNC_SECONDS * 1000L;

            long defAsync = System.currentTimeMillis() - DEF_MAX_ASYNC_SECONDS * 1000L;

            AcceleratorConfig.ConfigItem importantConfigItem = null;

            AcceleratorConfig config = AppInfoStorage.getInstance().getConfig();

            LoadTime loadTime = null;

            if (null != config) {
                defSync = System.currentTimeMillis() - config.getMaxSyncTime();
                defAsync = System.currentTimeMillis() - config.getMaxAsyncTime();

                loadTime = this.getLoadTimeByBizType(infoDao.appInfo);

                //如果 ConfigItem 存在，则直接走 ConfigItem 的逻辑
                importantConfigItem = AppInfoStorage.getInstance().getConfig().getImportantConfig(appId);

                // Per-appId limits from triver_important_config take priority over the bizType
                // limits.
                LoadTime loadTimeByTriver = this.getLoadTimeByAppId(appId);

                if (null != loadTimeByTriver) {
                    loadTime = loadTimeByTriver;
                }

                if (null != loadTime) {
                    // LoadTime values are in seconds, unlike the milliseconds of the stored
                    // config, hence the * 1000L.
                    defSync = System.currentTimeMillis() - loadTime.maxSyncSeconds * 1000L;
                    defAsync = System.currentTimeMillis() - loadTime.maxAsyncSeconds * 1000L;
                }
            } else {

                // Without a stored config there is no important item, so only the bizType limits
                // can replace the defaults.
                loadTime = this.getLoadTimeByBizType(infoDao.appInfo);

                if (null != loadTime) {
                    defSync = System.currentTimeMillis() - loadTime.maxSyncSeconds * 1000L;
                    defAsync = System.currentTimeMillis() - loadTime.maxAsyncSeconds * 1000L;
                }
            }

            if (null != importantConfigItem && importantConfigItem.expired) {

                AppInfoStrategy strategy = AppInfoStrategy.getStrategy(importantConfigItem.strategy);

                if (strategy == AppInfoStrategy.SYNC_LOAD) {
                    RVLogger.d(TAG, appId + " important app local cache expired, strategy syncLoad!");
                    return AppInfoStrategy.SYNC_LOAD;
                } else {
                    RVLogger.d(TAG, appId + " important app local cache expired, strategy asyncLoad.");
                    return AppInfoStrategy.ASYNC_LOAD;
                }
            } else {
                //本地 appId 的缓存已经过了最大同步时长，需要同步请求
                if (infoDao.lastRequestTimeStamp <= defSync) {
                    RVLogger.d(TAG, appId + " local cache over maxSyncTime, syncLoad strategy.");
                    return AppInfoStrategy.SYNC_LOAD;
                } else {
                    //本地 appId 缓存还在最大同步时长内，但是超过了最大异步时长，可以使用缓存，后台需要异步更新
                    if (infoDao.lastRequestTimeStamp <= defAsync) {
                        RVLogger.d(TAG, appId + " local cache over maxASyncTime, asyncLoad strategy!");
                        return AppInfoStrategy.ASYNC_LOAD;
                    } else {
                        //本地缓存还未过期，可以完全使用本地缓存
                        RVLogger.d(TAG, appId + " local cache can be used.");
                        return AppInfoStrategy.NONE;
                    }
                }
            }

        } else {
            //本地缓存没有 appId，则需要同步请求
            RVLogger.d(TAG, appId + " no appInfo in local cache! strategy syncLoad.");
            return AppInfoStrategy.SYNC_LOAD;
        }
    }

    /**
     * Returns the stored app for appId and version ("*" if the version is empty). It returns null
     * when the record has no app info or was saved under a different non-empty type; a record with
     * an empty type matches any type. Without a stored record, JSON from sAppInfos is parsed,
     * written to storage with fresh timestamps and returned, so the next call finds it in storage.
     * A parse failure yields null.
     */
    @WorkerThread
    public AppModel getAppInfo(String type, String appId, String version) {
        final String checkVersion = TextUtils.isEmpty(version) ? "*" : version;
        AppInfoDao infoDao = AppInfoStorage.getInstance().selectInfoById(appId, checkVersion);
        if (null != infoDao) {
            if (null == infoDao.appInfo || (!TextUtils.isEmpty(infoDao.type) && !infoDao.type.equals(type))) {
                return null;
            } else if (!TextUtils.isEmpty(infoDao.type) && !infoDao.type.equals(type)) {
                RVLogger.d(TAG, appId + " getAppInfo success but type is " + infoDao.type);
                return null;
            } else {
                return infoDao.appInfo;
            }
        } else {
            if (sAppInfos.containsKey(appId)) {
                String jsonApp = sAppInfos.get(appId);
                try {
                    AppModel json2App = JSONObject.parseObject(jsonApp, AppModel.class);
                    if (null != json2App) {
                        AppInfoDao dao = new AppInfoDao();
                        dao.appId = json2App.getAppId();
                        dao.appInfo = json2App;
                        dao.lastRequestTimeStamp = System.currentTimeMillis();
                        dao.lastUsedTimeStamp = dao.lastRequestTimeStamp;
                        dao.version = json2App.getAppVersion();
                        AppInfoStorage.getInstance().insertOrUpdateInfo(dao);
                        return json2App;
                    }
                } catch (Exception ignored) {
                    return null;
                }

            }
            return null;
        }
    }

    /**
     * Throttled cleanup. The first call only records the current time under lastClearTimeStamp;
     * later calls clean only once more than maxAgeSeconds have passed since that time. Example:
     * with maxAgeSeconds 86400, a last run 25 hours ago triggers cleanup, while one 23 hours ago
     * does nothing.
     */
    @WorkerThread
    public void clearUnusedCache(long maxAgeSeconds) {

        //1. 获取上次清理时间
        long lastClearTimeStamp = SPUtils.readLong("lastClearTimeStamp", -1);

        //2. 如果说 lastClearTimeStamp == -1, 则为第一次安装，则需要将此值写入
        if (lastClearTimeStamp == -1) {
            SPUtils.writeLong("lastClearTimeStamp", System.currentTimeMillis());
            return;
        }

        //3. 如果当前时间 - lastClearTimeStamp > 临界值，说明需要清理
        long defClearTime = System.currentTimeMillis() - maxAgeSeconds * 1000;

        if (lastClearTimeStamp < defClearTime) {
            List<String> noClear = null;
            // The appIds of all important items, plus one fixed appId, are passed as exempt;
            // clearUnusedExcept receives the age in milliseconds.
            if (AppInfoStorage.getInstance().getConfig() != null && AppInfoStorage.getInstance().getConfig().important != null) {
                List<AcceleratorConfig.ConfigItem> cacheItem = AppInfoStorage.getInstance().getConfig().important;
                noClear = new ArrayList<>();
                for (AcceleratorConfig.ConfigItem configItem : cacheItem) {
                    noClear.add(configItem.appId);
                }
            } else {
                noClear = new ArrayList<>();
            }
            //加入固定保留的 appId
            noClear.add("66666692");

            //4. 数据库只保留配置项中 important 的 appId
            AppInfoStorage.getInstance().clearUnusedExcept(maxAgeSeconds * 1000, noClear);

            //5. 重写 lastClearTimeStamp
            SPUtils.writeLong("lastClearTimeStamp", System.currentTimeMillis());
            RVLogger.d(TAG, "clearUnusedCache finish!");
        }
    }

    /**
     * Runs syncLoad on the URGENT executor so the caller does not wait. The result is forwarded to
     * callBack, which may be null and is invoked on the executor's thread.
     */
    public void updateAppInfo(AppRequestParams requestParams, AppInfoCallBack callBack) {
        //无论如何也要先异步
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                syncLoad(requestParams, new AppInfoCallBack() {
                    @Override
                    public void onSuccess(String channel, List<AppModel> appModelList) {
                        if (null != callBack) {
                            callBack.onSuccess(channel, appModelList);
                        }
                    }

                    @Override
                    public void onError(String channel, String errorCode, String errorMessage, JSONObject object) {
                        if (null != callBack) {
                            callBack.onError(channel, errorCode, errorMessage, object);
                        }
                    }
                });
            }
        };
        RVProxy.get(RVExecutorService.class).getExecutor(ExecutorType.URGENT).execute(runnable);
    }

    /**
     * Requests app info, then stores and reports the result. A missing client, a null result or an
     * empty data list gives onError. Each valid item becomes a storage record and an AppModel
     * built by a JSON round trip. The main appId decides the outcome: if its item is valid,
     * success with all valid models; if invalid, an error with its error fields; if absent, a
     * generic error; with no main appId, plain success.
     */
    @WorkerThread
    private void syncLoad(AppRequestParams requestParams, final AppInfoCallBack callBack) {

        AppInfoClient client = RVProxy.get(AppInfoClient.class);

        if (null == client) {
            callBack.onError("default", TriverErrors.AI_SYSTEM_ERROR.errorCode,
                    InternationalUtil.getString(TriverErrors.AI_SYSTEM_ERROR.errorMsgResId), null);
            return;
        }

        AppInfoResult appInfoResult = client.requestAppInfo(requestParams);

        if (null == appInfoResult) {
            callBack.onError("default", TriverErrors.AI_EMPTY_REQUEST_APP.errorCode,
                    InternationalUtil.getString(TriverErrors.AI_EMPTY_REQUEST_APP.errorMsgResId), null);
            RVLogger.d(TAG, "requestAppInfo error!");
            return;
        }

        List<TriverAppModel> appModelList = appInfoResult.data;

        if (null == appModelList || appModelList.isEmpty()) {
            callBack.onError(appInfoResult.channel, TriverErrors.AI_EMPTY_REQUEST_APP.errorCode,
                    InternationalUtil.getString(TriverErrors.AI_EMPTY_REQUEST_APP.errorMsgResId), null);
            RVLogger.d(TAG, "requestAppInfo error!");
            return;
        }

        // mainRequest and its first element must be non-null, because equals is called on
        // mainAppId in the loop. An empty string leads to the plain-success branch.
        String mainAppId = requestParams.mainRequest.first;

        try {
            // The full params are logged only in debug builds; the try keeps a serialization
            // failure from aborting the load.
            RVLogger.d(TAG, (CommonUtils.isApkDebug() ? JSON.toJSONString(requestParams) : mainAppId) +
                " requestAppInfo finish!");
        } catch (Exception e) {
            RVLogger.e("Triver", "log error", e);
        }

        boolean flag = false;

        TriverAppModel mainModel = null;

        List<AppModel> appModels = new ArrayList<>();

        List<AppInfoDao> infoDaoList = new ArrayList<>();

        AcceleratorConfig config = AppInfoStorage.getInstance().getConfig();

        for (TriverAppModel item : appModelList) {

            if (isValid(item)) {

                AppInfoDao infoDao = new AppInfoDao();
                infoDao.appId = item.getAppId();
                infoDao.appInfo = item;
                infoDao.lastRequestTimeStamp = System.currentTimeMillis();
                infoDao.lastUsedTimeStamp = infoDao.lastRequestTimeStamp;
                infoDao.version = item.getAppVersion();

                // Only the main app's record gets the request type, which getAppInfo later
                // matches. With the developer-version switch on, its version is stored as the
                // developer version instead.
                if (mainAppId.equals(item.getAppId()) && null != requestParams.mainRequestType) {
                    infoDao.type = requestParams.mainRequestType;
                    if (CommonUtils.useDeveloperVersionForDB() && item.getAppInfoModel() != null) {
                        infoDao.version = item.getAppInfoModel().getDeveloperVersion();
                    }
                }

                infoDaoList.add(infoDao);

                //将 TriverAppModel 转化为 AppModel 回调给前端
                AppModel appModel = JSON.parseObject(JSONObject.toJSONString(item), AppModel.class);

                appModels.add(appModel);

                //如果这个数据是 important config 中的数据，那么需要把统一的配置项清空
                if (config != null) {
                    AcceleratorConfig.ConfigItem configItem = config.getImportantConfig(item.getAppId());

                    if (null != configItem) {
                        configItem.expired = false;
                        flag = true;
                    }
                }
            }

            // mainModel is captured even when invalid, so its error fields can be reported.
            if (mainAppId.equals(item.getAppId())) {
                mainModel = item;
            }
        }

        //放入 appInfo 缓存
        if (requestParams.needCache && !infoDaoList.isEmpty()) {
            // Records are stored only when the request asks for caching; the cleared expired flags
            // are saved below either way.
            AppInfoStorage.getInstance().insertOrUpdateInfo(infoDaoList);
        }

        //先判断主 AppId 的结果
        if (!TextUtils.isEmpty(mainAppId)) {
            if (null != mainModel) {
                if (isValid(mainModel)) {
                    callBack.onSuccess(appInfoResult.channel, appModels);
                } else {

                    JSONObject jsonObject = new JSONObject();

                    jsonObject.put("errorInfo", mainModel.errorInfo);
                    jsonObject.put("buttonText", mainModel.buttonText);
                    jsonObject.put("buttonUrl", mainModel.buttonUrl);
                    jsonObject.put("errorLogo", mainModel.errorLogo);
                    jsonObject.put("errorSubInfo", mainModel.errorSubInfo);
                    jsonObject.put("downgradeUrl", mainModel.downgradeUrl);
                    jsonObject.put("guideTip", mainModel.guideTip);
                    jsonObject.put("guideTipUrl", mainModel.guideTipUrl);
                    jsonObject.put("buttonType", mainModel.buttonType);

                    callBack.onError(appInfoResult.channel, mainModel.errorCode, mainModel.errorMsg, jsonObject);
                }
            } else {
                callBack.onError(appInfoResult.channel, TriverErrors.AI_EMPTY_REQUEST_APP.errorCode,
                        InternationalUtil.getString(TriverErrors.AI_EMPTY_REQUEST_APP.errorMsgResId), null);
            }
        } else {
            callBack.onSuccess(appInfoResult.channel, appModels);
        }

        //如果存在 important 中的配置项，则应该把 config 更新到数据库
        if (flag) {
            // Saves the config read before the loop; flag is true only if the config exists and at
            // least one valid item matched an important entry.
            AppInfoStorage.getInstance().saveConfig(config);
        }
    }

    /**
     * Empties the in-memory JSON map and asks storage to clear everything, passing null as the
     * exception list.
     */
    @WorkerThread
    public void clearAllCache() {
        if (sAppInfos != null) {
            sAppInfos.clear();
        }
        AppInfoStorage.getInstance().clearAllExcept(null);
    }

    /**
     * An item is valid only if it succeeded, has app info and has a non-empty package URL; invalid
     * items are neither stored nor returned as models.
     */
    private boolean isValid(TriverAppModel triverAppModel) {
        return null != triverAppModel && triverAppModel.success &&
                triverAppModel.getAppInfoModel() != null && !TextUtils.isEmpty(triverAppModel.getAppInfoModel().getPackageUrl());
    }

    /**
     * Looks up limits in triver_common_config under a key built from extendInfos. bizType "a"
     * gives trv_miniapp_biztype_a, and adding subBizType "b" gives trv_miniapp_biztype_a_b. The
     * value is JSON whose maxSyncTime and maxAsyncTime are used as seconds, and a missing field
     * reads as 0. Any missing piece or exception yields null, leaving the other limits in force.
     */
    private LoadTime getLoadTimeByBizType(AppModel appModel) {

        if (appModel == null || appModel.getExtendInfos() == null) {
            return null;
        }

        try {

            String bizType = appModel.getExtendInfos().getString("bizType");

            if (TextUtils.isEmpty(bizType)) {
                return null;
            }

            String key = "trv_miniapp_biztype_" + bizType;

            String subBizType = appModel.getExtendInfos().getString("subBizType");

            if (!TextUtils.isEmpty(subBizType)) {
                key = key + "_" + subBizType;
            }

            Map<String, String> commonConfig = RVProxy.get(IConfigProxy.class).getConfigsByGroup("triver_common_config");

            if (null == commonConfig) {
                return null;
            } else {
                String value = commonConfig.get(key);
                if (TextUtils.isEmpty(value)) {
                    return null;
                }
                JSONObject jsonObject = JSON.parseObject(value);
                if (jsonObject == null) {
                    return null;
                }
                long maxSync = jsonObject.getLongValue("maxSyncTime");
                long maxAsync = jsonObject.getLongValue("maxAsyncTime");
                LoadTime loadTime = new LoadTime();

                loadTime.maxSyncSeconds = maxSync;
                loadTime.maxAsyncSeconds = maxAsync;

                return loadTime;
            }

        } catch (Exception e) {
            RVLogger.e(TAG, "getLoadTimeByBizType error", e);
        }

        return null;
    }

    /**
     * Works like getLoadTimeByBizType but is keyed by appId in triver_important_config, reading
     * the fields maxSyncSeconds and maxAsyncSeconds.
     */
    private LoadTime getLoadTimeByAppId(String appId) {

        if (TextUtils.isEmpty(appId)) {
            return null;
        }

        try {

            Map<String, String> importantConfig = RVProxy.get(IConfigProxy.class).getConfigsByGroup("triver_important_config");

            if (null == importantConfig || importantConfig.isEmpty()) {
                return null;
            }

            String item = importantConfig.get(appId);

            if (TextUtils.isEmpty(item)) {
                return null;
            }

            JSONObject jsonObject = JSONObject.parseObject(item);

            if (null == jsonObject) {
                return null;
            }

            long maxSync = jsonObject.getLongValue("maxSyncSeconds");
            long maxAsync = jsonObject.getLongValue("maxAsyncSeconds");

            LoadTime loadTime = new LoadTime();
            loadTime.maxSyncSeconds = maxSync;
            loadTime.maxAsyncSeconds = maxAsync;

            return loadTime;

        } catch (Exception e) {
            RVLogger.e(TAG, "getLoadTimeByBizType error", e);
        }

        return null;
    }

    /**
     * Per-app sync and async limits in seconds, read from remote config JSON; a field missing
     * there is 0.
     */
    public static class LoadTime implements Serializable {
        public long maxSyncSeconds;

        public long maxAsyncSeconds;

        static {
            Dog.watch(4, "com.taobao.android:triver");
        }
    }

}
