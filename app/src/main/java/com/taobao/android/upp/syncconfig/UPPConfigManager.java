/*
 * Keeps an in-memory and on-disk plan-config content in step with a plan config supplied by a host
 * provider. A cold start loads the cached JSON content, reports it to the listener, then pulls the
 * current PlanConfig. Each PlanConfig is diffed against the items held in the local content, and
 * only a patch with a non-delete delta leads to a network request, which is sent by the
 * RequestProvider after a delay posted on the TaskProvider. The response is merged with the local
 * content and diffed again: an empty result is written to disk and reported, any other result
 * schedules a full-request retry. Collaborators are held through weak references and set only by
 * Build, which rejects any missing item.
 */
package com.taobao.android.upp.syncconfig;

import android.os.SystemClock;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.android.almelor.util.UtUtils;
import com.taobao.android.testutils.log.StepDebugLogUtil;
import com.taobao.android.upp.diff.DiffAlgorithmI;
import com.taobao.android.upp.diff.DiffUtils;
import com.taobao.android.upp.diff.Patch;
import com.taobao.android.upp.diff.delta.AbstractDelta;
import com.taobao.android.upp.diff.delta.DeltaType;
import com.taobao.android.upp.diff.exception.DiffException;
import com.taobao.android.upp.syncconfig.config.ConfigItem;
import com.taobao.android.upp.syncconfig.config.PlanConfig;
import com.taobao.android.upp.syncconfig.config.PlanConfigDiffAlgorithm;
import com.taobao.android.upp.syncconfig.config.RequestParamsException;
import com.taobao.android.upp.syncconfig.config.UPPRequestParamsUtils;
import com.taobao.android.upp.syncconfig.configcontent.PlanConfigContent;
import com.taobao.android.upp.syncconfig.configcontent.PlanConfigContentItem;
import com.taobao.android.upp.syncconfig.configcontent.PlanConfigContentUtils;
import com.taobao.android.upp.syncconfig.utils.FileTools;
import com.taobao.android.upp.syncconfig.utils.UppDebugUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.List;
import java.util.Random;

/**
 * UPP 配置管理
 */
public final class UPPConfigManager {

    private static final String TAG = "UPPConfigManager";

    /**
     * Held weakly, so callbacks stop silently once the host no longer references the listener;
     * every use checks isNull first.
     */
    private WeakReference<UppConfigUpdateListener> uppConfigUpdateListenerRef;

    private WeakReference<ConfigProvider> configProviderRef;

    private WeakReference<RequestProvider> requestProviderRef;

    private WeakReference<TaskProvider> taskProviderRef;

    /**
     * Joined to the file name by plain concatenation, so it must end with a path separator for the
     * cache file to land inside this directory.
     */
    private String cacheDir;

    private long initTime = getClockUptimeMillis();

    /**
     * Set from uptime each time the delayed runnable actually issues a request, not when the
     * request is scheduled.
     */
    private long lastRequestTime;

    /**
     * Shared by every diff this manager computes, including the full-request rebuild in
     * retryRequestAll.
     */
    private DiffAlgorithmI diffAlgorithm = new PlanConfigDiffAlgorithm();

    static {
        Dog.watch(384, "com.taobao.android:velsaro_sdk");
    }

    /**
     * Instances come only from Build.create, which sets every collaborator before returning.
     */
    private UPPConfigManager() {
    }

    /**
     * 执行冷启动同步配置
     */
    public void onColdStart() {
        // coldStart runs under the instance lock, so the cache read, the cache notification and
        // the active pull happen as one unit.
        coldStart();
    }

    /**
     * 主动触发一次更新检查
     */
    public void onResume() {
        // Active pulls carry isActiveAcquirement true, which makes computerRequestTime post the
        // request with no delay.
        activeAcquirement();
    }

    /**
     * 由外部强制告知同步配置
     */
    public synchronized void updateConfig(PlanConfig planConfig) {
        UppDebugUtils.logD(TAG, "updateConfig 外部设置更新");
        // Passing false means the request, if one is needed, waits a random delay bounded by the
        // plan config's delay time instead of going out at once.
        execute(planConfig, false);
    }

    /**
     * 获取当前配置内容，可能为null
     *
     * @return 当前本地的内容，PlanConfigContent结构，可能为null
     */
    public PlanConfigContent getCurrentPlanConfigContent() {
        // Not synchronized; it returns whatever reference the field holds, which writeCache or
        // retryRequestAll may replace at any moment.
        return getPlanConfigContent();
    }

    private synchronized void coldStart() {
        // readCache yields null when the file is missing, empty or unparseable; null content later
        // makes getRequestType choose all.
        setPlanConfigContent(readCache());
        // The listener gets a cache event even when the content is null, and it comes before any
        // network event from this start.
        notifyConfigUpdate(UppConfigUpdateListener.UpdateType.cache, getPlanConfigContent());
        activeAcquirement();
    }

    private synchronized void activeAcquirement() {
        UppDebugUtils.logD(TAG, "activeAcquirement 内部主动同步");
        PlanConfig planConfig = null;
        // With no provider, or one that has been collected, the pull ends here without any
        // request.
        if (!isNull(configProviderRef)) {
            planConfig = configProviderRef.get().getConfig();
        }
        if (planConfig == null) {
            return;
        }
        execute(planConfig, true);
    }

    /**
     * Three outcomes: no change is only logged; a patch of deletions only skips the network and
     * merges a null response; any other patch builds request params and schedules a request.
     */
    private void execute(PlanConfig planConfig, boolean isActiveAcquirement) {
        Patch<ConfigItem> patch = diff(getPlanConfigContent(), planConfig);
        if (isChange(patch)) {
            UppDebugUtils.logD(TAG, "execute 配置变化");
            if (isNeedRequest(patch)) {
                UppDebugUtils.logD(TAG, "execute 需要请求配置内容");
                try {
                    String diffParams = UPPRequestParamsUtils.getRequestParams(patch.getDeltas());
                    RequestParams netWorkParams = new RequestParams();
                    // Chosen from the current content: all when no local content exists, diff
                    // otherwise.
                    netWorkParams.requestType = getRequestType();
                    netWorkParams.diffParams = diffParams;
                    // publishId carries the version of the plan config being synced.
                    netWorkParams.publishId = planConfig.getVersion();
                    // This overload resets the retry counter before scheduling, so each new sync
                    // starts with a fresh retry budget.
                    requestDelta(new InternalRequestParams(netWorkParams, patch, planConfig, isActiveAcquirement));
                } catch (RequestParamsException e) {
                    UppDebugUtils.logE(TAG, "execute 请求参数生成异常" + e.getMessage());
                    // A params failure is reported with ERROR_TYPE_CREATE_REQUEST_PARAMS and no
                    // request is scheduled.
                    if (!isNull(uppConfigUpdateListenerRef)) {
                        uppConfigUpdateListenerRef.get().error(UppConfigUpdateListener.ERROR_TYPE_CREATE_REQUEST_PARAMS, e.getMessage());
                    }
                    e.printStackTrace();
                }
            } else {
                UppDebugUtils.logD(TAG, "execute 配置更新，只存在删除的情况，不发起请求");
                StepDebugLogUtil.d("config", TAG, "upp_plans_request_no_request", "upp_plans_request_no_request", 20003, "配置更新，只存在删除的情况，不发起请求");
                // The request params are null here; retryRequestAll checks for that before
                // rewriting them.
                dataProcess(null, new InternalRequestParams(null, patch, planConfig, isActiveAcquirement));
            }
        } else {
            UppDebugUtils.logD(TAG, "execute 配置未变化");
            StepDebugLogUtil.d("config", TAG, "upp_plans_request_no_request", "upp_plans_request_no_request", 20003, "配置未变化");
        }
    }

    /**
     * A null patch, which diff returns after a DiffException, counts as no change, so the sync
     * ends after the listener's error callback.
     */
    private boolean isChange(Patch<ConfigItem> patch) {
        return patch != null && !patch.isEmpty();
    }

    /**
     * Returns true on the first delta that is not DELETE: deltas [DELETE, CHANGE] give true,
     * [DELETE, DELETE] give false.
     */
    private boolean isNeedRequest(Patch<ConfigItem> patch) {
        if (patch == null) {
            return false;
        } else if (patch.isEmpty()) {
            return false;
        } else {
            for (AbstractDelta<ConfigItem> delta : patch.getDeltas()) {
                if (delta.getType() != DeltaType.DELETE) {
                    return true;
                }
            }
            return false;
        }
    }

    private RequestParams.RequestType getRequestType() {
        return getPlanConfigContent() == null ? RequestParams.RequestType.all : RequestParams.RequestType.diff;
    }

    /**
     * uptimeMillis does not advance during deep sleep, so stored times compare only against other
     * uptime readings.
     */
    private long getClockUptimeMillis() {
        return SystemClock.uptimeMillis();
    }

    private void updateLastRequestTime() {
        lastRequestTime = getClockUptimeMillis();
    }

    private long getRequestUpdateTime() {
        return lastRequestTime;
    }

    private long getInitTime() {
        return initTime;
    }

    /**
     * 600000 ms, ten minutes; the fallback bound for the random first-request delay.
     */
    private static final int DEFAULT_DELAY_TIME = 10 * 60 * 1000;

    /**
     * Parses the configured string: "30000" gives 30000, "-5" gives 600000, and a value that fails
     * to parse, or a null plan config, gives 600000 plus a logged event; 0 is kept.
     */
    private long getPlanConfigDelayTime(PlanConfig planConfig) {
        //读取的配置
        long result = DEFAULT_DELAY_TIME;
        try {
            result = Long.valueOf(planConfig.getDelayTime());
            if (result < 0) {
                result = DEFAULT_DELAY_TIME;
            }
        } catch (Throwable e) {
            e.printStackTrace();
            UppDebugUtils.logE(TAG, "getPlanConfigDelayTime error" + e.getMessage());
            UppDebugUtils.commitEvent("delayTime exception", "planConfig : " + JSON.toJSONString(planConfig));
        }
        return result;
    }

    /**
     * The in-memory content; replaced by coldStart's cache read and by a successful writeCache,
     * and set to null by retryRequestAll.
     */
    private PlanConfigContent planConfigContent;

    private void setPlanConfigContent(PlanConfigContent planConfigContent) {
        this.planConfigContent = planConfigContent;
    }

    private PlanConfigContent getPlanConfigContent() {
        return this.planConfigContent;
    }

    private String getConfigPath() {
        // With cacheDir "/data/x/" this gives "/data/x/configContent.json"; without the trailing
        // slash it would be "/data/xconfigContent.json".
        return cacheDir + "configContent.json";
    }

    /**
     * Every failure path returns null and only logs, so a broken cache never stops cold start.
     */
    private PlanConfigContent readCache() {
        File file = new File(getConfigPath());
        if (file.exists()) {
            try {
                byte[] data = FileTools.readFile(file);
                if (data != null && data.length > 0) {
                    return JSON.parseObject(data, PlanConfigContent.class);
                }
            } catch (Throwable e) {
                UppDebugUtils.logE(TAG, "readCache， Fail to load content utils data. " + e.getMessage());
            }
        }
        return null;
    }

    /**
     * Memory is updated only after the file write reports success, so a failed write keeps the
     * previous content and commits an event; null content is ignored.
     */
    private void writeCache(PlanConfigContent planConfigContent) {
        UppDebugUtils.logD(TAG, "readCache， writeCache");
        if (planConfigContent != null) {
            byte[] data = JSON.toJSONBytes(planConfigContent);
            if (FileTools.writeFile(getConfigPath(), data)) {
                setPlanConfigContent(planConfigContent);
            } else {
                UppDebugUtils.commitEvent("write cache error", "");
            }
        }
    }

    /**
     * Both a missing reference and a cleared referent count as absent.
     */
    private boolean isNull(WeakReference weakReference) {
        return weakReference == null || weakReference.get() == null;
    }

    /**
     * Compares items extracted from the local content (old) with the plan config's items (new). If
     * extraction throws, the error is reported and local stays null, so the diff runs against no
     * local items, the same null original retryRequestAll passes for a full request. A
     * DiffException returns a null patch.
     */
    private Patch<ConfigItem> diff(PlanConfigContent planConfigContent, PlanConfig planConfig) {
        List<ConfigItem> netWork = null;
        if (planConfig != null) {
            netWork = planConfig.getPlanConfig();
        }
        List<ConfigItem> local = null;
        try {
            local = PlanConfigContentUtils.extractConfigItem(planConfigContent);
        } catch (Throwable e) {
            UppDebugUtils.logE(TAG, "diff extractConfigItem 异常，异常内容:" + JSON.toJSONString(planConfigContent));
            callbackConfigUpdateFailed(UppConfigUpdateListener.ERROR_TYPE_DIFF, e.getMessage());
            e.printStackTrace();
        }
        Patch<ConfigItem> patch = null;
        try {
            patch = DiffUtils.diff(local, netWork, diffAlgorithm);
        } catch (DiffException e) {
            UppDebugUtils.commitEvent("planConfigContent diff error", "");
            UppDebugUtils.logE(TAG, "planConfigContent diff error.  old: " + JSON.toJSONString(local) + ", new:" + JSON.toJSONString(netWork));
            callbackConfigUpdateFailed(UppConfigUpdateListener.ERROR_TYPE_DIFF, e.getMessage());
            e.printStackTrace();
        }
        return patch;
    }

    private void callbackConfigUpdateFailed(String errorType, String errorMessage) {
        if (!isNull(uppConfigUpdateListenerRef)) {
            uppConfigUpdateListenerRef.get().error(errorType, errorMessage);
        }
    }

    /**
     * These codes and this message mark throttling; a failure matching any of them is not retried.
     */
    private static final String REQUEST_LIMIT_OUT_CODE = "SENTINEL";
    private static final String REQUEST_LIMIT_OUT_MSG = "sentinel";
    /**
     * The counter starts at 0 on each new sync and a retry needs count < 1, so one sync sends at
     * most one retry: 0 passes and becomes 1, then 1 fails.
     */
    private static final int DEFAULT_RETRY_REQUEST_DELAY_COUNT = 1;
    private static final int DEFAULT_RETRY_REQUEST_DELAY_TIME = 60 * 1000;
    private static final String A_SERVER_FAIL_SYS_TRAFFIC_LIMIT = "FAIL_SYS_TRAFFIC_LIMIT";
    private int currentRetryRequestCount;
    /**
     * The most recently posted request runnable; posting a new one removes it first, so at most
     * one request posted by this manager is pending.
     */
    private Runnable cacheRunnable;

    /**
     * Used for new syncs; the retry path calls the two-argument overload directly so the counter
     * is not reset.
     */
    private void requestDelta(InternalRequestParams internalRequestParams) {
        cancelRetryRequest();
        requestDelta(internalRequestParams, false);
    }

    /**
     * Clearing isActiveAcquirement is required because computerRequestTime returns 0 for active
     * pulls even on retry; without it the retry would skip the 60 s wait.
     */
    private synchronized void retryRequest(InternalRequestParams internalRequestParams) {
        if (isAllowRetryRequest()) {
            currentRetryRequestCount++;
            UppDebugUtils.commitEvent("retryRequest", "" + currentRetryRequestCount);
            UppDebugUtils.logD(TAG, "retryRequest 请求重试~~~~~~~~~当前次数：" + currentRetryRequestCount);
            internalRequestParams.isActiveAcquirement = false;
            requestDelta(internalRequestParams, true);
        } else {
            UppDebugUtils.logD(TAG, "retryRequest 重试结束！");
        }
    }

    /**
     * Turns a failed sync into a full request. The clone is shallow: the new patch goes only on
     * the copy, but netWorkParams is shared, so its type and diffParams change for the original
     * too.
     */
    private void retryRequestAll(InternalRequestParams internalRequestParams) {
        try {
            UppDebugUtils.commitEvent("retryRequestAll", "");
            InternalRequestParams internalRequestAllParams = internalRequestParams.internalClone();
            // Clearing the content makes the merge after the full response start from nothing.
            setPlanConfigContent(null);
            // Diffing from null yields a delta for every item in the plan config, and those deltas
            // become the full request params.
            Patch<ConfigItem> patch = DiffUtils.diff(null, internalRequestAllParams.planConfig.getPlanConfig(), diffAlgorithm);
            String diffParams = UPPRequestParamsUtils.getRequestParams(patch.getDeltas());
            internalRequestAllParams.patch = patch;
            if (internalRequestAllParams.netWorkParams != null) {
                internalRequestAllParams.netWorkParams.diffParams = diffParams;
                internalRequestAllParams.netWorkParams.requestType = RequestParams.RequestType.all;
            }
            // Goes through retryRequest, so the full request uses the same retry budget; when it
            // is spent nothing is sent and the in-memory content stays null until a later sync.
            retryRequest(internalRequestAllParams);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            UppDebugUtils.logE(TAG, "retryRequestAll error." + throwable.getMessage());
        }
    }

    private void cancelRetryRequest() {
        UppDebugUtils.logD(TAG, "重置重试计数");
        currentRetryRequestCount = 0;
    }

    private boolean isAllowRetryRequest() {
        if (!hasNetWork()) {
            currentRetryRequestCount = 0;
            return false;
        }
        return currentRetryRequestCount < DEFAULT_RETRY_REQUEST_DELAY_COUNT;
    }

    /**
     * Computes the delay, then posts a runnable that sends the request only if the request
     * provider is still alive; the send time is recorded only when a request is actually issued.
     */
    private void requestDelta(final InternalRequestParams internalRequestParams, boolean isRetry) {
        long delayTime = computerRequestTime(internalRequestParams.planConfig, internalRequestParams.isActiveAcquirement, isRetry);
        UppDebugUtils.logD(TAG, "requestDelta delayTime : " + delayTime);
        UppDebugUtils.commitEvent("requestDelta delayTime : " + delayTime, null);

        StepDebugLogUtil.d("config", TAG, "upp_plans_request", "upp_plans_request_delay_start", 20004, "upp计划请求延时开始,delayTime=" + delayTime);

        UtUtils.commitUppEvent("UPP", "request_plan_delay", String.valueOf(delayTime), null);
        postDelayRunnable(new Runnable() {
            @Override
            public void run() {
                try {
                    if (!isNull(requestProviderRef)) {
                        StepDebugLogUtil.d("config", TAG, "upp_plans_request", "upp_plans_request_request_start", 20005, "upp计划请求开始");
                        updateLastRequestTime();
                        // The provider may call back on any thread; dataProcess and retryRequest
                        // take the instance lock for that reason.
                        requestProviderRef.get().notifyRequest(internalRequestParams.netWorkParams, new RequestCallback() {
                            @Override
                            public void success(final PlanConfigContent planConfigContent) {
                                dataProcess(planConfigContent, internalRequestParams);
                                StepDebugLogUtil.d("config", TAG, "upp_plans_request", "upp_plans_request_request_end", 20006, "upp计划请求成功", planConfigContent);
                            }

                            @Override
                            public void failed(String errorCode, String errorMsg) {
                                //除去限流的错误码，其他错误码进行重试
                                if (A_SERVER_FAIL_SYS_TRAFFIC_LIMIT.equals(errorCode) || REQUEST_LIMIT_OUT_CODE.equals(errorCode) || REQUEST_LIMIT_OUT_MSG.equals(errorMsg)) {
                                    UppDebugUtils.logE(TAG, "网络限流， 不触发请求重试！");
                                    UppDebugUtils.commitEvent("requestDelta request limit", "");
                                    StepDebugLogUtil.e("config", TAG, "upp_plans_request", "upp_plans_request_request_end", 20007, "upp计划请求失败," + errorCode + errorMsg);
                                } else {
                                    UppDebugUtils.logE(TAG, "请求失败");
                                    retryRequest(internalRequestParams);
                                    StepDebugLogUtil.e("config", TAG, "upp_plans_request", "upp_plans_request_request_end", 20007, "upp计划请求失败," + errorCode + errorMsg);
                                }
                                UtUtils.commitUppEvent("UPP", "request_plan_finish", errorMsg, null);
                            }
                        });
                    }
                } catch (Throwable t) {
                    UppDebugUtils.commitEvent("runnable TimerTask error", null);
                    UppDebugUtils.logE(TAG, "runnable TimerTask error" + t.getMessage());
                } finally {
                    // Clears cacheRunnable only if it still points at this runnable, so a runnable
                    // posted later stays tracked.
                    removeCurrentRunnable(this);
                }
            }
        }, delayTime);
    }

    /**
     * Merges local content, response and the patch that produced the request, then diffs the merge
     * against the plan config as a consistency check. Only an empty patch is written and reported
     * as a network update; a non-empty or null patch, or any exception, leads to retryRequestAll.
     * The response is null for deletion-only patches.
     */
    private synchronized void dataProcess(PlanConfigContent planConfigContent, InternalRequestParams internalRequestParams) {
        try {
            PlanConfigContent merge = PlanConfigContentUtils.mergePlanConfigContent(getPlanConfigContent(), planConfigContent, internalRequestParams.patch);
            Patch<ConfigItem> patch = diff(merge, internalRequestParams.planConfig);
            if (patch != null && patch.isEmpty()) {
                writeCache(merge);
                notifyConfigUpdate(UppConfigUpdateListener.UpdateType.network, merge);
                UtUtils.commitUppEvent("UPP", "request_plan_finish", "success", null);
            } else {
                retryRequestAll(internalRequestParams);
                UtUtils.commitUppEvent("UPP", "request_plan_finish", "consistency", null);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            UppDebugUtils.logE(TAG, "dataProcess 异常, local:" + JSON.toJSONString(getPlanConfigContent()) + ", network:" + JSON.toJSONString(planConfigContent) + ", patch:" + JSON.toJSONString(internalRequestParams.patch) + "dataProcess 异常 :" + throwable.getMessage());
            UppDebugUtils.commitEvent("mergePlanConfigContent error", null);
            //content合并，异常的情况下，进行重试全量请求
            retryRequestAll(internalRequestParams);
        }
    }

    /**
     * Order matters: an active pull gives 0 even when retrying, a retry gives the fixed retry
     * delay, and anything else gets a random delay.
     */
    private long computerRequestTime(PlanConfig planConfig, boolean isActiveAcquirement, boolean isRetry) {
        if (isActiveAcquirement) {
            return 0L;
        } else {
            if (isRetry) {
                return getRetryRequestTime(planConfig);
            }
            // Random.nextInt needs a positive bound, so a delay time of 0 from the plan config
            // means no delay. A value above Integer.MAX_VALUE wraps when cast. The result spreads the
            // first request over [0, delay); with the default that is 0 to 599999 ms.
            long planDelayTime = getPlanConfigDelayTime(planConfig);
            return planDelayTime > 0 ? new Random().nextInt((int) planDelayTime) : 0L;
        }
    }

    /**
     * Always 60000 ms, whatever the plan config holds.
     */
    private long getRetryRequestTime(PlanConfig planConfig) {
        return DEFAULT_RETRY_REQUEST_DELAY_TIME;
    }

    /**
     * Nothing happens, not even the events, when the listener is gone; plan_cache_null is
     * committed after the callback when the content is null or has no plans.
     */
    private void notifyConfigUpdate(UppConfigUpdateListener.UpdateType updateType, PlanConfigContent planConfigContent) {
        if (!isNull(uppConfigUpdateListenerRef)) {
            uppConfigUpdateListenerRef.get().configUpdate(updateType, planConfigContent);
            UppDebugUtils.commitEvent("ConfigUpdate success", updateType.toString());
            //config缓存为空
            if (planConfigContent == null || isEmptyCollection(planConfigContent.getPlans())) {
                UtUtils.commitUppEvent("UPP", "plan_cache_null", null, null);
            }
        }
    }

    private boolean isEmptyCollection(Collection<PlanConfigContentItem> collection) {
        if (collection == null) {
            return true;
        } else {
            return collection.isEmpty();
        }
    }

    /**
     * 判断网络是否可用，当前始终视为可用
     */
    private boolean hasNetWork() {
        return true;
    }

    /**
     * A new post replaces a pending one, so a newer sync supersedes a delayed request that has not
     * run yet. If the task provider is gone the runnable is dropped and cacheRunnable is left as
     * it was.
     */
    private void postDelayRunnable(Runnable runnable, long delayTime) {
        if (runnable != null && !isNull(taskProviderRef)) {
            TaskProvider taskProvider = taskProviderRef.get();
            if (cacheRunnable != null) {
                taskProvider.removeRunnable(cacheRunnable);
            }
            taskProvider.postDelayRunnable(runnable, delayTime);
            cacheRunnable = runnable;
        }
    }

    private void removeCurrentRunnable(Runnable runnable) {
        if (runnable != null && runnable.equals(cacheRunnable)) {
            cacheRunnable = null;
        }
    }

    /**
     * Only a weak reference is kept here, so the caller must hold the collaborators strongly or
     * later calls to them silently stop.
     */
    private void setUppConfigUpdateListener(UppConfigUpdateListener configUpdateListener) {
        this.uppConfigUpdateListenerRef = new WeakReference<>(configUpdateListener);
    }

    private void setConfigProvider(ConfigProvider configProvider) {
        this.configProviderRef = new WeakReference<>(configProvider);
    }

    private void setRequestProvider(RequestProvider requestProvider) {
        this.requestProviderRef = new WeakReference<>(requestProvider);
    }

    private void setTaskProvider(TaskProvider taskProvider) {
        this.taskProviderRef = new WeakReference<>(taskProvider);
    }

    /**
     * Stored as given; getConfigPath appends the file name directly.
     */
    private void setCacheDir(String cacheDir) {
        this.cacheDir = cacheDir;
    }

    /**
     * 实际的网络请求回调监听
     */
    public interface RequestCallback {

        void success(PlanConfigContent planConfigContent);

        void failed(String errorCode, String errorMsg);
    }

    /**
     * 实际的网络请求所需参数
     */
    public static class RequestParams {

        static {
            Dog.watch(384, "com.taobao.android:velsaro_sdk");
        }

        /**
         * all when there is no local content or after retryRequestAll, diff otherwise.
         */
        public enum RequestType{
            all,diff
        }

        // 增量更新(diff)或者全量下载(all)
        public RequestType requestType;

        // diff生成的请求参数
        public String diffParams = "";

        // 配置版本号
        public String publishId = "";

    }

    /**
     * 具体业务方实现的网络请求
     */
    public interface RequestProvider {

        /**
         * The manager learns the outcome only through requestCallback.
         */
        void notifyRequest(RequestParams planParams,RequestCallback requestCallback);

    }

    /**
     * 延时任务的调度
     */
    public interface TaskProvider {

        void postDelayRunnable(Runnable runnable, long delayTime);

        void postRunnable(Runnable runnable);

        void removeRunnable(Runnable runnable);
    }

    /**
     * Polled on every active pull; returning null ends the pull with nothing done.
     */
    public interface ConfigProvider {

        PlanConfig getConfig();
    }

    /**
     * configUpdate receives cache events, possibly with null content, and network events after a
     * consistent merge.
     */
    public interface UppConfigUpdateListener {

        /**
         * Reported when extracting local items or computing the diff fails.
         */
        String ERROR_TYPE_DIFF = "syncConfig";

        String ERROR_TYPE_CREATE_REQUEST_PARAMS = "createRequestParams";

        void configUpdate(UpdateType updateType, PlanConfigContent planConfigContent);

        /**
         * 目前对于diff异常、NetWorkParams异常进行统一对外回调
         *
         * @param errorType
         * @param errorMessage
         */
        void error(String errorType, String errorMessage);

        enum UpdateType {
            cache, network;
        }
    }

    /**
     * Bundles what a pending request needs to finish: the params to send, the patch used for
     * merging, the plan config for the consistency check and delay, and the flag selecting zero
     * delay. It is mutable: retryRequest clears the flag and retryRequestAll swaps the patch on a
     * clone.
     */
    private static class InternalRequestParams {

        private RequestParams netWorkParams;

        private Patch<ConfigItem> patch;

        private PlanConfig planConfig;

        private boolean isActiveAcquirement;

        static {
            Dog.watch(384, "com.taobao.android:velsaro_sdk");
        }

        private InternalRequestParams(RequestParams netWorkParams, Patch<ConfigItem> patch
                , PlanConfig planConfig, boolean isActiveAcquirement) {
            this.netWorkParams = netWorkParams;
            this.patch = patch;
            this.planConfig = planConfig;
            this.isActiveAcquirement = isActiveAcquirement;
        }

        private InternalRequestParams internalClone() {
            return new InternalRequestParams(netWorkParams, patch, planConfig, isActiveAcquirement);
        }

    }

    /**
     * Collects the five collaborators; create fails unless all are set.
     */
    public static class Build {

        private UppConfigUpdateListener uppConfigUpdateListener;

        private ConfigProvider configProvider;

        private RequestProvider requestProvider;

        private TaskProvider taskProvider;

        private String cacheDir;

        static {
            Dog.watch(384, "com.taobao.android:velsaro_sdk");
        }

        public Build setUppConfigUpdateListener(UppConfigUpdateListener configUpdateListener) {
            this.uppConfigUpdateListener = configUpdateListener;
            return this;
        }

        public Build setConfigProvider(ConfigProvider configProvider) {
            this.configProvider = configProvider;
            return this;
        }

        public Build setRequestProvider(RequestProvider requestProvider) {
            this.requestProvider = requestProvider;
            return this;
        }

        public Build setTaskProvider(TaskProvider taskProvider) {
            this.taskProvider = taskProvider;
            return this;
        }

        public Build setCacheDir(String cacheDir) {
            this.cacheDir = cacheDir;
            return this;
        }

        public UPPConfigManager create() {
            checkMustItem();
            UPPConfigManager planManager = new UPPConfigManager();
            construct(planManager);
            return planManager;
        }

        private void construct(UPPConfigManager planManager) {
            planManager.setUppConfigUpdateListener(uppConfigUpdateListener);
            planManager.setConfigProvider(configProvider);
            planManager.setRequestProvider(requestProvider);
            planManager.setTaskProvider(taskProvider);
            planManager.setCacheDir(cacheDir);
        }

        private void checkMustItem() {
            // Only nulls are rejected; an empty cacheDir or one without a trailing separator
            // passes.
            if (uppConfigUpdateListener == null || configProvider == null || requestProvider == null || cacheDir == null || taskProvider == null){
                throw new IllegalArgumentException("build设置项不允许为空");
            }
        }
    }
}
