/*
 * Keeps the client-side decision data: plans, regulations, decision levels and user features from
 * a remote gateway, refetched on cold start, on resume once expired, on login, on preview and on
 * remote-config changes. Every refresh goes through fetchData, which sends the plan store's
 * request parameters and fatigue history, and on success updateData spreads the response into
 * these fields, the plan store, the fatigue manager and in-memory KV storage.
 * mCurrentRequestStatus allows one request in flight at a time, and mLatestUpdateTime with
 * mExpireTime decides when a resume triggers a refresh. The broadcast receivers only fetch after
 * the first request has been sent, because sIsInitEnd is set there.
 */
package com.taobao.android.upp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.android.behavir.cache.UCPResponseCache;
import com.taobao.android.behavir.network.UppMTopRequest;
import com.taobao.android.behavir.network.UppRequestParams;
import com.taobao.android.behavir.pop.PopFatigueManager;
import com.taobao.android.behavir.util.ExceptionUtils;
import com.taobao.android.behavir.util.ThreadUtil;
import com.taobao.android.behavir.util.UppUtils;
import com.taobao.android.behavir.util.UtUtils;
import com.taobao.android.behavir.util.Utils;
import com.taobao.android.velsaro.VelsaRo;
import com.taobao.android.velsaro.UserActionUtils;
import com.taobao.android.velsaro.behavixswitch.VelsaRoSwitch;
import com.taobao.android.velsaro.status.GlobalVelsaRo;
import com.taobao.android.velsaro.utils.TaskExecutor;
import com.taobao.android.testutils.log.DebugLogUtil;
import com.taobao.android.ucp.UcpSolution;
import com.taobao.android.ucp.entity.plan.PlanWrapper;
import com.taobao.android.ucp.plan.IPlanStore;
import com.taobao.android.ucp.plan.PlanStore;
import com.taobao.android.ucp.preview.PreviewHandler;
import com.taobao.android.ucp.track.TrackUtils;
import com.taobao.android.upp.features.UppGlobalResource;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;
import com.tmall.android.dai.DAIKVStoreage;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

/**
 * One instance owns the state below; listeners are registered by the constructor only when VelsaRo
 * is already initialised.
 */
public class UppStore {

    public static final String TAG = "UppStore";

    public static final String CHECK_IS_DISABLE_WITH_SCHEME_ID_AND_BIZ_ID = "checkIsDisableWithSchemeIdAndBizId";

    private static final String KEY_REQUEST_COLD_START = "coldStart";
    private static final String KEY_REQUEST_LOOP_REFRESH = "loopRefresh";
    private static final String KEY_REQUEST_ORANGE_CHANGE = "orangeChange";
    private static final String KEY_REQUEST_PREVIEW = "preview";
    private static final String KEY_USER_LOGIN_IN = "userLogin";

    /**
     * Lower bound for a server-supplied expiry, in milliseconds (60000).
     */
    public static final long MIN_EXPIRE_TIME = 1 * 60 * 1000;
    /**
     * Expiry used until a response supplies one, in milliseconds (3600000, one hour).
     */
    public static final long EXPIRE_TIME = 1 * 60 * 60 * 1000;
    public static final String NAMESPACE = "uppConfig";
    public static final String NOTIFY_LOGIN_SUCCESS = "NOTIFY_LOGIN_SUCCESS";

    public static final String NOTIFY_PREVIEW = "com.taobao.android.upp.NOTIFY_PREVIEW";

    public static final int STATUS_REQUEST_START = 0;
    public static final int STATUS_REQUEST_END = 1;

    /**
     * Regulations, decision levels and merged user features are replaced whole from a response,
     * and only when the response contains that key.
     */
    private JSONObject mRegulationJson = null;
    private JSONObject mUserFeaturesJson = null;
    /**
     * User features per API name; mUserFeaturesJson is the union of these values.
     */
    private final Map<String, JSONObject> mUserFeaturesJsonMap = new ConcurrentHashMap<>();
    private JSONObject mDecisionLevelJson = null;

    private long mExpireTime = EXPIRE_TIME;
    /**
     * -1 means no data yet, so checkExpired is true at once.
     */
    private long mLatestUpdateTime = -1;

    /**
     * START while a request is in flight; fetchData drops new requests in that state.
     */
    private int mCurrentRequestStatus = STATUS_REQUEST_END;

    private JSONObject mDecisionLevelFromOrange = null;

    /**
     * Set only after the cold-start task has called fetchData, so updateDataIfNeed stays inactive
     * before that.
     */
    private boolean mAlreadyColdStart = false;

    private Map<String, UppGlobalResource> mGlobalResourceMap = Collections
            .synchronizedMap(new HashMap<String, UppGlobalResource>(10));

    private IPlanStore mPlanStore = new PlanStore();
    /**
     * Static and set by the first fetchData that gets past its checks; the login and preview
     * receivers ignore broadcasts until then.
     */
    private static volatile boolean sIsInitEnd = false;

    /**
     * Bucket arguments from the last successful response, published across threads through the
     * volatile field.
     */
    private volatile JSONObject mBucketArgs = null;

    public String mTempPolicies;

    /**
     * Delay before retrying after a failed request, read once from the switch center.
     */
    private final int mFailReqTimeInterval;

    static {
        Dog.watch(384, "com.taobao.android:velsaro_sdk");
    }

    public UppStore() {

        // Read before the init check, so it is set even on the early-return path.
        mFailReqTimeInterval = getFailedRetryTime();

        // Before VelsaRo has finished initialising, no listeners are registered and the plan store
        // gets no change listener; that cannot be done later on this instance.
        if (!VelsaRo.isInitEnd()) {
            return;
        }
        mPlanStore.setChangedListener(UcpSolution.getInstance());
        getDecisionFromOrange();
        addOrangeListener();
        addUserLoginListener();
        addPreviewListener();
    }

    public void onColdStart() {
        // The random delay is drawn from [0, timeWindow); with the default window of 1 the delay
        // is always 0.
        int timeWindow = VelsaRoSwitch.SwitchCenter.getIntConfig("uppHubRequestRandomTime",
                1, false);
        int delayTime = new Random().nextInt(timeWindow);
        TaskExecutor.getInstance().schedule(null, new Runnable() {
            @Override
            public void run() {
                try {
                    mPlanStore.onColdStart();
                    fetchData(KEY_REQUEST_COLD_START);
                    // fetchData only sends the request asynchronously, so this flag is set before
                    // any response arrives.
                    mAlreadyColdStart = true;
                } catch (Throwable e) {
                    ExceptionUtils.catchException(TAG, "coldStart exception", e);
                }
            }
        }, delayTime);
    }

    public void onResume() {
        updateDataIfNeed();
    }

    public void updateDataIfNeed() {
        // Without a finished cold start, resumes never trigger a refresh, even when data has
        // expired.
        if (mAlreadyColdStart && checkExpired()) {
            fetchData(KEY_REQUEST_LOOP_REFRESH);
        }
    }

    @Nullable
    public JSONObject getDecisionLevelWithSchemeId(String schemeId) {
        // The remote-config value is parsed again on each call; if parsing throws, the previously
        // parsed object stays.
        getDecisionFromOrange();
        // A non-empty remote-config table takes precedence over the server's decision levels; the
        // default "{}" parses to an empty object and falls through.
        if (mDecisionLevelFromOrange != null && !mDecisionLevelFromOrange.isEmpty()) {
            return mDecisionLevelFromOrange.getJSONObject(schemeId);
        }

        if (mDecisionLevelJson != null) {
            return mDecisionLevelJson.getJSONObject(schemeId);
        }

        return null;
    }

    /**
     * 获取用户策略
     */
    @Nullable
    public JSONObject getRegulationWithSchemeId(String schemeId) {
        if (mRegulationJson != null) {
            return mRegulationJson.getJSONObject(schemeId);
        }
        return null;
    }

    /**
     * 获取用户特征
     * 服务端的特征被插件资源上的特征覆盖
     */
    @Nullable
    public JSONObject getFeatureWithName(String schemeId) {
        // A resource is used only while its isUsed flag is false.
        JSONObject serviceLocalJson =  null;

        //插件的特征文件
        UppGlobalResource resource = getGlobalResourceForSchemeId(schemeId);
        if (resource != null && !resource.isUsed()) {
            serviceLocalJson = resource.getResourceData();
        }

        //获取服务端的特征文件
        JSONObject serviceJson = null;
        if (mUserFeaturesJson != null) {
            serviceJson = mUserFeaturesJson.getJSONObject(schemeId);
        }

        // With only one source present, that source is returned as is.
        if (serviceJson == null) {
            return serviceLocalJson;
        } else {
            if (serviceLocalJson == null) {
                return serviceJson;
            }

            // Keys from the resource overwrite same-named keys, and putAll writes them into the
            // object held in mUserFeaturesJson.
            if (serviceJson != null) {
                serviceJson.putAll(serviceLocalJson);
                serviceLocalJson = serviceJson;
            }
        }
        return serviceLocalJson;
    }

    public UppGlobalResource getGlobalResourceForSchemeId(String schemeId) {
        return mGlobalResourceMap.get(schemeId);
    }

    public PlanWrapper getPlan() {
        return mPlanStore.getPlan();
    }

    public void addGlobalResource(@NonNull UppGlobalResource globalResource) {
        mGlobalResourceMap.put(globalResource.getSchemeId(), globalResource);
    }

    public void removeGlobalResourceForSchemeId(String schemeId) {
        mGlobalResourceMap.remove(schemeId);
    }

    /**
     * Refreshes mDecisionLevelFromOrange; it is called at construction and by every
     * getDecisionLevelWithSchemeId.
     */
    private void getDecisionFromOrange() {
        try {
            String decisionLevel = VelsaRoSwitch.SwitchCenter.getVelsaRoConfig(
                    "uppDecisionLevels", "{}", false);
            mDecisionLevelFromOrange = JSON.parseObject(decisionLevel);
        } catch (Throwable e) {
            ExceptionUtils.catchException(TAG, e);
        }
    }

    /**
     * 失败后，重新请求的时间间隔--保底是10分钟
     */
    private int getFailedRetryTime() {
        // Values of 10 seconds or less fall back to 10 minutes; for example a configured 5000
        // gives 600000.
        int interval = VelsaRoSwitch.SwitchCenter.getIntConfig("uppLaunchReqTimeInterval",
                10 * 60 * 1000, false);
        return interval > 10 * 1000 ? interval : 10 * 60 * 1000;
    }

    private boolean checkExpired() {
        // Example: last update 1000 ms and expiry 3600000 ms make this true only after time
        // 3601000.
        if (System.currentTimeMillis() - mLatestUpdateTime > mExpireTime) {
            return true;
        }
        return false;
    }

    public static boolean isInitEnd() {
        return sIsInitEnd;
    }

    /**
     * Sends one gateway request tagged with requestType; it does nothing when the memory switch is
     * off or a request is already in flight.
     */
    private void fetchData(final String requestType) {
        if (!VelsaRoSwitch.MemorySwitch.enableUppHubRequest()) {
            return;
        }

        // The status becomes START only inside the callback's start(), so the check depends on
        // that callback having run.
        if (mCurrentRequestStatus == STATUS_REQUEST_START)
        {
            return;
        }

        DebugLogUtil.e(TAG, "send request, type is " + requestType);

        final UppRequestParams params = new UppRequestParams();
        params.VERSION = "2.0";
        params.requestType = requestType;
        // The identifier and plans sent here are captured in params so that the success handler
        // can compare them with the values after the update.
        Map<String, String> requestParams = mPlanStore.getRequestParams();
        params.identifier = requestParams.get("identifier");
        params.plans = requestParams.get("plans");
        if (mPlanStore.getPlan() != null) {
            params.passString = mPlanStore.getPlan().getPassString();
        }

        //ut任务的预览设置
        String previewParam = getPreviewParam();
        if (previewParam != null) {
            params.previewParam = previewParam;
        }

        //实时预览的设置
        if (PreviewHandler.isEnableRealTimeUtDebug() || previewParam != null) {
            // Tracing is requested when real-time debugging is enabled or a preview parameter is
            // present.
            params.extParams.put("enableTrace", "y");
        }
        params.extParams.put("ucpFakeUserId", UserActionUtils.stringNotNull(GlobalVelsaRo.userId));

        //设置策略历史
        params.policiesHistory = PopFatigueManager.getCacheData();
        PopFatigueManager.CacheResult result = PopFatigueManager.getFatigueResult();
        params.policiesResult = result.result;
        params.policiesIdentity = result.identify;

        // Request headers that tag the call with its business type and the request type.
        Map<String, String> parameters = new HashMap<>(2);
        parameters.put("x-biz-type", "upp-hub");
        parameters.put("x-biz-info", "requestType=" + requestType);

        // Set on every request that gets this far, which opens the gate for the receivers.
        sIsInitEnd = true;
        new UppMTopRequest(params).execute(false, parameters, true, new UppMTopRequest.UppMTopRequestCallback() {
            @Override
            public void start() {
                // Reset to END on both the success and the error path, each on the posted
                // runnable.
                mCurrentRequestStatus = STATUS_REQUEST_START;
            }

            @Override
            public void success(final JSONObject resultJson) {
                ThreadUtil.postRunnable(new ThreadUtil.SafeRunnable() {
                    @Override
                    protected void safeRun() {
                        // The response is applied before the status is reset and the end event is
                        // dispatched, so listeners of that event see the new data.
                        updateData(resultJson, requestType, "mtop.taobao.upp.service.gateway");
                        mCurrentRequestStatus = STATUS_REQUEST_END;
                        dispatchServiceRequestEndEvent(requestType, true);

                        // The raw response also goes to the response cache.
                        updateSchemeMapCache(resultJson);

                        //计算buckets埋点
                        JSONObject bucketObj = new JSONObject();
                        // Commas in the plan lists become underscores in the tracking event, for
                        // example "1,2" becomes "1_2".
                        bucketObj.put("cachePlans", params.plans == null ? null : params.plans.replace(',', '_'));
                        bucketObj.put("cacheIdentifier", params.identifier);
                        Map<String, String> requestParams = mPlanStore.getRequestParams();
                        String plans = requestParams.get("plans");
                        bucketObj.put("plans", plans == null ? null : plans.replace(',', '_'));
                        bucketObj.put("identifier", requestParams.get("identifier"));
                        bucketObj.put("previewParam", params.previewParam);

                        try {
                            JSONObject planObj = resultJson.getJSONObject("plan");
                            String identifier = planObj.getString("identifier");
                            bucketObj.put("mtopIdentifier", identifier);
                            JSONArray diffs = planObj.getJSONArray("diff");
                            StringBuilder stringBuilder = new StringBuilder();
                            boolean isFirst = true;
                            // Builds "type|planId" pairs joined by underscores, with "unknown" for
                            // missing fields; diffs add/7 and remove/9 give "add|7_remove|9".
                            for (Object diffObj : diffs) {
                                if (diffObj instanceof JSONObject) {
                                    JSONObject diffJSON = (JSONObject) diffObj;
                                    if (!isFirst) {
                                        stringBuilder.append("_");
                                    }
                                    isFirst = false;
                                    String type = diffJSON.getString("type");
                                    String planId = diffJSON.getString("planId");

                                    stringBuilder.append(type == null ? "unknown" : type);
                                    stringBuilder.append('|');
                                    stringBuilder.append(planId == null ? "unknown" : planId);
                                }
                            }
                            bucketObj.put("diff", stringBuilder.toString());

                            //桶号需要上传
                            JSONObject args = resultJson.getJSONObject("args");
                            if (args != null) {
                                bucketObj.putAll(args);
                            }
                            // Runs even when args is null, so getBucketArgs then returns an empty
                            // object; an exception earlier in this block leaves the previous args
                            // and sends a partial event.
                            setBucketArgs(args);
                        } catch (Exception e) {
                        }
                        // The event is committed even when parsing the plan or args failed.
                        UtUtils.commitEvent("UCP", 19999, "Buckets", requestType, null, bucketObj);
                    }
                });
            }

            @Override
            public void error(final String code, final String msg) {
                ThreadUtil.postRunnable(new ThreadUtil.SafeRunnable() {
                    @Override
                    protected void safeRun() {
                        DebugLogUtil.e(TAG, "code = " + code + ", msg = " + msg);
                        mCurrentRequestStatus = STATUS_REQUEST_END;
                        // 重新请求
                        updateRequestTime(System.currentTimeMillis() + mFailReqTimeInterval - mExpireTime);
                        dispatchServiceRequestEndEvent(requestType, false);

                        JSONObject errorObj = new JSONObject();
                        errorObj.put("msg", msg);
                        errorObj.put("cachePlans", params.plans == null ? null : params.plans.replace(',', '_'));
                        errorObj.put("cacheIdentifier", params.identifier);
                        UtUtils.commitEvent("UCP", 19999, "Exception", "ServiceFailed",
                                requestType, errorObj);
                    }
                });
            }
        });
    }

    /**
     * Also public for callers outside fetchData; apiName selects the slot in the per-API feature
     * map.
     */
    public void updateData(JSONObject resultData, String requestType, String apiName) {
        updateUppInfoWithResponse(requestType, resultData, apiName);
        updateGlobalFeatures(resultData);
        recordExpireTime(resultData);
        updateRequestTime(System.currentTimeMillis());
        // The expiry and update time are recorded before the plan is set, and the plan is uploaded
        // for tracking only after the plan store holds it.
        updatePlan(resultData);
        TrackUtils.upLoadPlan(mPlanStore.getPlan());

        //处理策略信息，只有fatigue信息交给业务侧处理，其他信息的存储放在引擎中
        JSONArray policies = resultData.getJSONArray("policies");
        // Without a "policies" array the fatigue configuration and stored policies are left
        // unchanged.
        if (policies != null) {
            JSONArray fatiguePolicies = new JSONArray();
            for (Object o : policies) {
                JSONObject obj = (JSONObject) o;
                String type = obj.getString("type");
                if ("fatigue".equals(type)) {
                    fatiguePolicies.add(o);
                }
            }
            // Only policies of type "fatigue" reach the fatigue manager, together with the
            // response's policies identity; the full array is kept in mTempPolicies and in memory
            // storage.
            PopFatigueManager.updateConfig(fatiguePolicies.toJSONString(), resultData.getString("policiesIdentity"));
            mTempPolicies = policies.toString();
            DAIKVStoreage.putToMemory("UCP", "SERVICE_POLICIES", mTempPolicies);
        }
    }

    private String getPreviewParam() {
        return PreviewHandler.getPreviewParam();
    }

    /**
     * Hands the "plan" object to the plan store, which changes nothing when the key is absent.
     */
    private void updatePlan(JSONObject resultData) {
        if (resultData != null) {
            JSONObject planJson = resultData.getJSONObject("plan");
            if (planJson != null) {
                mPlanStore.setData(planJson);
            }
        }
    }

    public JSONObject getBucketArgs() {
        // The volatile field is read once so that the null check and the returned value refer to
        // the same object.
        JSONObject bucketArgs = mBucketArgs;
        return (bucketArgs == null) ? new JSONObject(0) : bucketArgs;
    }

    private void setBucketArgs(JSONObject bucketArgs) {
        mBucketArgs = bucketArgs;
    }

    /**
     * Tells registered listeners that a request of this type has ended, with success in
     * br_isSuccess.
     */
    private void dispatchServiceRequestEndEvent(String requestType, boolean isSuccess) {
        JSONObject param = new JSONObject(2);
        param.put("br_isSuccess", isSuccess);
        UppUtils.dispatchRegisterEvent("UCP", "internal", "UCP", requestType, "", param);
    }

    /**
     * 解析mtop数据, 并写入缓存
     */
    private void updateUppInfoWithResponse(String requestType, JSONObject responseJson, String apiName) {
        // A null response reports nothing, not even the feature event.
        if (responseJson == null) {
            return;
        }

        JSONObject decisionLevelJson = responseJson.getJSONObject("regulations");
        if (decisionLevelJson != null) {
            mRegulationJson = decisionLevelJson;
        }

        JSONObject decisionLevel = responseJson.getJSONObject("decisionLevels");
        if (decisionLevel != null) {
            mDecisionLevelJson = decisionLevel;
        }

        // If the response has no features, this API's entry is removed but mUserFeaturesJson is
        // not rebuilt, so the older merged view stays.
        JSONObject userFeaturesJson = responseJson.getJSONObject("userFeatures");
        // Without an API name, the features are only reported and not stored.
        if (!TextUtils.isEmpty(apiName)) {
            mUserFeaturesJsonMap.remove(apiName);
            if (userFeaturesJson != null) {
                mUserFeaturesJsonMap.put(apiName, userFeaturesJson);
                JSONObject allUserFeatureJson = new JSONObject();
                // Iteration order of the concurrent map is not defined, so a key shared by two API
                // entries keeps whichever value is visited last.
                for (JSONObject jsonObject : mUserFeaturesJsonMap.values()) {
                    if (jsonObject != null) {
                        allUserFeatureJson.putAll(jsonObject);
                    }
                }
                mUserFeaturesJson = allUserFeatureJson;
            }
        }

        //设备的特征上报--uppEvent
        UtUtils.commitUppEvent("UPP", requestType, null, userFeaturesJson);
    }

    /**
     * A missing or zero "expireMs" gives 0 from getLongValue, which is raised to the one-minute
     * floor; a 30000 ms value also becomes 60000.
     */
    private void recordExpireTime(JSONObject jsonObject) {
        if (jsonObject != null) {
            //单位：毫秒
            mExpireTime = jsonObject.getLongValue("expireMs");
            if (mExpireTime < MIN_EXPIRE_TIME) {
                mExpireTime = MIN_EXPIRE_TIME;
            }
        }
    }

    private void updateGlobalFeatures(JSONObject jsonObject) {
        if (jsonObject != null) {
            String globalFeatures = jsonObject.getString("globalFeatures");
            if (globalFeatures != null) {
               DAIKVStoreage.putToMemory("UPP", "UPPGlobalFeatures", globalFeatures);
            }
        }
    }

    /**
     * 更新最后的请求时间
     */
    private void updateRequestTime(long time) {
        // The time may be set in the past on purpose (failure retry, config change) to force
        // expiry.
        mLatestUpdateTime = time;
    }

    private void addOrangeListener() {
        try {
            String[] name = {UppStore.NAMESPACE};
            // Listens for changes in the "uppConfig" namespace; registration errors are only
            // printed.
            OrangeConfig.getInstance().registerListener(name, new OrangeConfigUpdateListener(), true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void addUserLoginListener() {
        // Registered on the application context for a global broadcast and never unregistered
        // here.
        VelsaRo.getApplication().registerReceiver(new LoginBroadcastReceiver(this), new IntentFilter(NOTIFY_LOGIN_SUCCESS));
    }

    private void addPreviewListener() {
        // The preview broadcast uses the local broadcast manager, so only senders within this
        // process reach it.
        LocalBroadcastManager.getInstance(VelsaRo.getApplication()).
                registerReceiver(new PreviewBroadcastReceiver(this), new IntentFilter(NOTIFY_PREVIEW));
    }

    /**
     * Static because it touches no instance state.
     */
    private static void updateSchemeMapCache(JSONObject resultJson) {
        UCPResponseCache.updateCache(resultJson);
    }

    public JSONObject getUserFeaturesJson() {
        // Callers get an object even before any features have arrived.
        return Utils.newIfNull(mUserFeaturesJson);
    }

    /**
     * Holds the store weakly so that the registration does not keep the store reachable.
     */
    static class PreviewBroadcastReceiver extends BroadcastReceiver {

        private final WeakReference<UppStore> mUppStore;

        static {
            Dog.watch(384, "com.taobao.android:velsaro_sdk");
        }

        PreviewBroadcastReceiver(UppStore uppStore) {
            mUppStore = new WeakReference<>(uppStore);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }

            if (TextUtils.equals(intent.getAction(), NOTIFY_PREVIEW)) {
                onPreview();
            }

        }

        private void onPreview() {
            UppStore uppStore = mUppStore.get();
            // Skipped when the store has been collected or no request has been sent yet.
            if (uppStore != null && isInitEnd()) {
                uppStore.fetchData(KEY_REQUEST_PREVIEW);
            }
        }

    }

    /**
     * Refetches data after a login broadcast, under the same conditions as the preview receiver.
     */
    static class LoginBroadcastReceiver extends BroadcastReceiver {

        private final WeakReference<UppStore> mUppStore;

        static {
            Dog.watch(384, "com.taobao.android:velsaro_sdk");
        }

        LoginBroadcastReceiver(UppStore uppStore) {
            mUppStore = new WeakReference<>(uppStore);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }

            if (TextUtils.equals(intent.getAction(), NOTIFY_LOGIN_SUCCESS)) {
                onLoginSuccess();
            }

        }

        private void onLoginSuccess() {
            UppStore uppStore = mUppStore.get();
            // The login broadcast is dropped while sIsInitEnd is false; it is not queued.
            if (uppStore != null && isInitEnd()) {
                uppStore.fetchData(KEY_USER_LOGIN_IN);
            }
        }

    }

    /**
     * An inner class, so it uses this store's plan store and fetchData directly.
     */
    class OrangeConfigUpdateListener implements OConfigListener {

        static {
            Dog.watch(16, "com.taobao.android:orange");
            Dog.watch(384, "com.taobao.android:velsaro_sdk");
        }

        @Override
        public void onConfigUpdate(String namespace, Map<String, String> componentNames) {
            try {

                // The offline settings below are applied on every update of this namespace,
                // whether or not the plan version changed.
                if (TextUtils.equals(NAMESPACE, namespace)) {
                    // The default "0" is not greater than any positive plan identifier, so a
                    // missing key never triggers a refetch.
                    String currentPlanVersion = OrangeConfig.getInstance().getConfig(NAMESPACE, "planIdentifier", "0");
                    PlanWrapper uppPlanJson = mPlanStore.getPlan();
                    if (uppPlanJson != null) {
                        String planVersion = uppPlanJson.getIdentifier();
                        // A refetch happens only when the remote identifier is numerically larger
                        // than the stored plan's identifier.
                        if (comparePlanVersion(planVersion, currentPlanVersion) > 0) {
                            // The refetch is scheduled after a random delay of up to one minute.
                            int timeInterval = new Random().nextInt(60 * 1000);
                            ThreadUtil.postDelayRunnable(new ThreadUtil.SafeRunnable() {
                                static {
                                    Dog.watch(384, "com.taobao.android:velsaro_sdk");
                                }

                                @Override
                                protected void safeRun() {
                                    // Zeroing the update time keeps the data marked expired until
                                    // a successful response records a new time.
                                    updateRequestTime(0);
                                    fetchData(KEY_REQUEST_ORANGE_CHANGE);
                                }
                            }, timeInterval);
                        }
                    }

                    //下线所有的plan
                    String allOffline = OrangeConfig.getInstance().getConfig(NAMESPACE, "offlineAllPlans", Boolean.FALSE.
                            toString());
                    // Parsed from the string value; anything other than "true", ignoring case,
                    // gives false.
                    mPlanStore.offlineAllPlan(Boolean.parseBoolean(allOffline));

                    //下线部分planId
                    String SpecifiedPlanIds = OrangeConfig.getInstance().getConfig(NAMESPACE, "offlinePlans", "");
                    // Passes the configured string, empty by default, to the plan store as it is.
                    mPlanStore.offlinePlan(SpecifiedPlanIds);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Returns newPlan minus planVersion; if either does not parse as a long, the result is 0,
         * so no refetch happens.
         */
        private long comparePlanVersion(String planVersion, String newPlan) {
            try {
                return Long.parseLong(newPlan) - Long.parseLong(planVersion);
            } catch (Throwable e) {
                return 0;
            }
        }

    }


}
