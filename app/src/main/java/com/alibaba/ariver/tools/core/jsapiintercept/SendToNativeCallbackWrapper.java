/*
 * Stands in for the real callback of a worker JSAPI call. On each result it runs a new
 * InterceptorRunner, then delivers the possibly altered result to the real callback, either at
 * once or after an injected delay, and finally reports the call. In offline mode, delivery records
 * a local performance model and nothing goes to the server; otherwise the call or a JS error is
 * sent to the IDE as an operation message. Start times, page and app id are captured when the
 * wrapper is built, at call time, so both reports measure from the call.
 */
package com.alibaba.ariver.tools.core.jsapiintercept;

import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.bridge.model.NativeCallContext;
import com.alibaba.ariver.engine.api.bridge.model.SendToNativeCallback;
import com.alibaba.ariver.kernel.api.node.Node;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.tools.biz.fetchjserror.RVToolsJsErrorInterceptor;
import com.alibaba.ariver.tools.core.HandlerManager;
import com.alibaba.ariver.tools.core.RVToolsManager;
import com.alibaba.ariver.tools.core.RVToolsStartMode;
import com.alibaba.ariver.tools.core.jsapimonitor.JsApiPerformanceModel;
import com.alibaba.ariver.tools.core.jsapimonitor.RVToolsJsApiMonitor;
import com.alibaba.ariver.tools.message.MessageType;
import com.alibaba.ariver.tools.message.OperationRequest;
import com.alibaba.ariver.tools.utils.RVToolsCommonUtil;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.belrevia.Dog;

/**
 * 包装回调类，实现对jsapi结果的拦截、代理、监控等功能；
 */
@Keep
class SendToNativeCallbackWrapper implements SendToNativeCallback {

    private static final String LOG_TAG = "RVTools_CallbackWrapper";

    private SendToNativeCallback mDelegateCallback;

    private NativeCallContext mNativeCallContext;

    private long mStartCallTimestamp;

    /**
     * Elapsed-realtime start, paired with mCallbackTime for costTime; mStartCallTimestamp is the
     * wall-clock form sent as the start time.
     */
    private long mStartCallTime;

    /**
     * Written on every callback and read by notifyServerJsApiCallIfNeeded.
     */
    private long mCallbackTime;

    private boolean mIsOfflineMode;

    private String mPagePath;

    private String mAppId;

    static {
        Dog.watch(565, "com.alibaba.ariver:tools");
        Dog.watch(22, "com.alibaba.ariver:ariver-engine-api");
    }

    SendToNativeCallbackWrapper(NativeCallContext nativeCallContext, SendToNativeCallback rawCallback) {
        mNativeCallContext = nativeCallContext;
        mDelegateCallback = rawCallback;
        RVToolsManager rvToolsManager = RVProxy.get(RVToolsManager.class);
        // Read once per call, so a mode change affects only later calls.
        mIsOfflineMode = rvToolsManager.getStartMode() == RVToolsStartMode.OFFLINE;
        mPagePath = rvToolsManager.getCurrentPageUrl();
        mAppId = rvToolsManager.getCurrentAppId();
        mStartCallTimestamp = System.currentTimeMillis();
        mStartCallTime = SystemClock.elapsedRealtime();
    }


    @Override
    public void onCallback(JSONObject result, boolean keepCallback) {
        // Taken before the interceptors run, so neither their cost nor any injected delay counts
        // in costTime; e.g. a start of 1000 and a callback at 1250 give 250 even with a 3000 ms
        // delay.
        final long callbackTime = SystemClock.elapsedRealtime();
        mCallbackTime = callbackTime;
        // A new runner each time, since its flags only accumulate; with keepCallback, each of
        // several results gets its own decisions.
        InterceptorRunner interceptorRunner = InterceptorRunner.create();
        final JSONObject interceptCallbackData = interceptorRunner.runInterceptors(
                mNativeCallContext, result);
        if (interceptorRunner.needCallbackDelay()) {
            proceedJsApiCallbackDelay(new Runnable() {
                @Override
                public void run() {
                    RVLogger.d(LOG_TAG, "start execute delay for jsapi: " + mNativeCallContext.getName());
                    proceedJsApiCallback(mNativeCallContext, interceptCallbackData, keepCallback);
                    // Restores this result's own time in case another callback on the same wrapper
                    // overwrote the field during the delay.
                    mCallbackTime = callbackTime;
                    notifyServerJsApiCallIfNeeded(mNativeCallContext, interceptCallbackData,
                            interceptorRunner);
                }
            }, interceptorRunner.getCallbackDelayTimeInMills());
        } else {
            proceedJsApiCallback(mNativeCallContext, interceptCallbackData, keepCallback);
            notifyServerJsApiCallIfNeeded(mNativeCallContext, interceptCallbackData,
                    interceptorRunner);
        }

    }

    private void proceedJsApiCallbackDelay(final Runnable runnable, long delay) {
        // Delayed work returns to the same kind of thread it came from: main-thread callbacks stay
        // on the UI thread, and others go to a worker thread.
        if (ExecutorUtils.isMainThread()) {
            HandlerManager.getInstance().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    RVLogger.d(LOG_TAG, "enable weak net test for on main thread");
                    runnable.run();
                }
            }, delay);
        } else {
            HandlerManager.getInstance().runOnWorkerThread(new Runnable() {
                @Override
                public void run() {
                    RVLogger.d(LOG_TAG, "enable weak net test for on worker thread");
                    runnable.run();
                }
            }, delay);
        }
    }

    /**
     * 把jsapi数据传输给服务端，用于ide功能
     *
     * @param nativeCallContext
     * @param result
     * @param interceptorRunner
     */
    private void notifyServerJsApiCallIfNeeded(NativeCallContext nativeCallContext
            , JSONObject result, InterceptorRunner interceptorRunner) {
        // Offline mode is handled by createPerformanceModelIfNeeded instead, so the two reporting
        // paths never both run for one wrapper.
        if (mIsOfflineMode) {
            return;
        }
        // A JS error result is reported only as a worker error, skipping the security check and
        // the normal call report.
        if (interceptorRunner.containsJsError()) {
            notifyServerWorkerError(nativeCallContext);
            return;
        }
        if (!RVToolsJsApiSecurityManager.getInstance().canNotifyIde(nativeCallContext)) {
            return;
        }
        String jsApiName = nativeCallContext.getName();
        RVToolsManager rvToolsManager = RVProxy.get(RVToolsManager.class);
        String pageUrl = rvToolsManager.getCurrentPageUrl();
        // Params and result both go through header stripping, so the listed private headers are
        // left out of the message.
        JSONObject callParams = RVToolsJsApiSecurityManager.getInstance().removePrivateHeadersIfNeeded(jsApiName, nativeCallContext.getParams());
        JSONObject callResult = RVToolsJsApiSecurityManager.getInstance().removePrivateHeadersIfNeeded(jsApiName, result);
        JSONObject bodyJson = new JSONObject();
        bodyJson.put("pageUrl", pageUrl);
        bodyJson.put("jsApiName", jsApiName);
        bodyJson.put("callParams", callParams);
        bodyJson.put("callResult", callResult);
        bodyJson.put("callMode", nativeCallContext.getCallMode());
        // Elapsed time from the call to the arrival of the callback.
        bodyJson.put("costTime", mCallbackTime - mStartCallTime);
        bodyJson.put("startCallTimestamp", mStartCallTimestamp);
        // These keys are added only when true; their absence means false.
        if (interceptorRunner.needMockResult()) {
            bodyJson.put("hitJsApiMock", true);
        }
        if (interceptorRunner.needCallbackDelay()) {
            bodyJson.put("isDelayExecute", true);
        }
        OperationRequest request = OperationRequest.obtain(MessageType.JSAPI_CALL, bodyJson);
        rvToolsManager.dispatchOperationMessage(request);
    }


    /**
     * 真正处理js api回调，中间可能存在jsapi拦截操作
     *
     * @param nativeCallContext
     * @param result
     * @param keepCallback
     */
    private void proceedJsApiCallback(NativeCallContext nativeCallContext, JSONObject result, boolean keepCallback) {
        createPerformanceModelIfNeeded(nativeCallContext, result);
        mDelegateCallback.onCallback(result, keepCallback);
    }

    /**
     * 创建jsapi性能模型
     *
     * @param nativeCallContext
     * @param result
     */
    private void createPerformanceModelIfNeeded(NativeCallContext nativeCallContext, JSONObject result) {
        // Runs only offline and only for user calls; it runs before the real callback, so the
        // model records the result as delivered.
        if (!mIsOfflineMode || !RVToolsJsApiSecurityManager.getInstance().isUserJsApiCall(nativeCallContext)) {
            return;
        }
        // The wall-clock callback time is taken at delivery, so unlike costTime it does include
        // any injected delay.
        JsApiPerformanceModel jsApiPerformanceModel = new JsApiPerformanceModel.Builder()
                .appId(mAppId)
                .callId(nativeCallContext.getId())
                .jsApiName(nativeCallContext.getName())
                .page(mPagePath)
                .startCallTime(mStartCallTimestamp)
                .callMode(nativeCallContext.getCallMode())
                .callbackTime(System.currentTimeMillis())
                .callParam(nativeCallContext.getParams())
                .callResult(result)
                .build();
        RVToolsJsApiMonitor.getInstance().monitorJsApiPerformance(mPagePath, jsApiPerformanceModel);
        RVLogger.d(LOG_TAG, jsApiPerformanceModel.toString());
    }

    /**
     * 处理js异常
     *
     * @param nativeCallContext
     */
    private void notifyServerWorkerError(NativeCallContext nativeCallContext) {
        JSONObject messageObj = RVToolsJsErrorInterceptor.formatJsError(nativeCallContext);
        RVToolsManager rvToolsManager = RVProxy.get(RVToolsManager.class);
        String pageUrl = "";
        // Prefers the page that the call's node belongs to, falling back to the current page when
        // the node is not a Page or its URL is empty.
        Node node = nativeCallContext.getNode();
        if (node instanceof Page){
            pageUrl = RVToolsCommonUtil.getPageUrl((Page) node);
        }
        if (TextUtils.isEmpty(pageUrl)) {
            Page currentPage = rvToolsManager.getCurrentPage();
            pageUrl = RVToolsCommonUtil.getPageUrl(currentPage);
        }
        JSONObject bodyJson = new JSONObject();
        bodyJson.put("page", pageUrl);
        bodyJson.put("jsErrorDetail", messageObj);
        OperationRequest operationRequest = OperationRequest.obtain(MessageType.WORKER_ERROR, bodyJson);
        RVLogger.d(LOG_TAG, "js error info: " + operationRequest.toJSONString());
        rvToolsManager.dispatchOperationMessage(operationRequest);
    }
}
