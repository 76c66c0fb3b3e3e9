/*
 * Routes JS API requests from a V8 worker to the native bridge and returns their results to the
 * worker. A sync request arrives as a URL whose "data" query parameter holds JSON. The calling
 * thread blocks on a ConditionVariable until the native callback stores a result or a timeout
 * passes, then runs "callback(result)" in the worker's appx JS context. An async request carries
 * handlerName, data and callbackId, and its result goes back as a message keyed by responseId;
 * postMessage instead goes straight to a render chosen by viewId. Both paths go through
 * handleMsgFromJs, which waits for an active page, records the first wait window on the worker,
 * and runs the call on a per-action handler or inline.
 */
package com.alibaba.ariver.v8worker;

import android.net.Uri;
import android.os.ConditionVariable;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.RVEngine;
import com.alibaba.ariver.engine.api.Render;
import com.alibaba.ariver.engine.api.bridge.EngineRouter;
import com.alibaba.ariver.engine.api.bridge.SendToWorkerCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.engine.api.bridge.model.NativeCallContext;
import com.alibaba.ariver.engine.api.bridge.model.RenderCallContext;
import com.alibaba.ariver.engine.api.bridge.model.SendToNativeCallback;
import com.alibaba.ariver.engine.api.proxy.RVJSApiHandlerProxy;
import com.alibaba.ariver.engine.common.worker.BaseWorkerImpl;
import com.alibaba.ariver.kernel.api.track.EventTrackStore;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.belrevia.Dog;

import java.io.UnsupportedEncodingException;
import java.util.Map;

public class JsApiHandler {

    private static final String VIEW_ID = "viewId";
    /**
     * Can be swapped by setApp, and every path checks it for null before use, so calls made while
     * it is null are dropped.
     */
    private App mApp;
    private String TAG;
    private V8Worker mWorker;
    /**
     * Fetched once in the constructor; the sync path throws IllegalStateException if it is null.
     */
    private V8Proxy mV8Proxy;

    static {
        Dog.watch(319, "com.alibaba.ariver:ariver-v8worker");
    }

    public JsApiHandler(App app, V8Worker worker) {
        mWorker = worker;
        mApp = app;
        TAG = worker.getLogTag() + "_JsApiHandler";
        mV8Proxy = RVProxy.get(V8Proxy.class);
    }

    /**
     * Blocks the calling thread for up to the chosen timeout. It returns with no reply when data
     * is missing or empty, the callback name is invalid or permission is denied, and it only logs
     * when the callback is empty.
     */
    public void handleSyncJsapiRequest(String url) throws UnsupportedEncodingException {
        Uri uri = Uri.parse(url);
        String dataString = uri.getQueryParameter("data");
        RVLogger.d(TAG, "handleSyncJsapiRequest data " + dataString);
        JSONObject data = JSONUtils.parseObject(dataString);
        if (data == null || data.isEmpty()) {
            return;
        }

        final String action = JSONUtils.getString(data, "action");
        final String callback = JSONUtils.getString(data, "callback");
        if (!TextUtils.isEmpty(callback)) {
            // The callback name is concatenated into script text, so only dotted identifier chains
            // get through.
            if (!isValidCallbackName(callback)) {
                RVLogger.e(TAG, "handleSyncJsapiRequest invalid callback, action: " + action);
                return;
            }
            if (mV8Proxy == null) {
                throw new IllegalStateException("getWebViewCoreSoPath v8Proxy is null");
            }
            boolean hasPermission = mV8Proxy.hasSyncApiPermission(action);
            RVLogger.d(TAG, "handleSyncJsapiRequest  hasPermission " + hasPermission + ", render ready " + mWorker.isRenderReady());
            if (hasPermission) {
                // The default wait is 2000 ms once the render is ready and 8000 ms before, since
                // early calls may need to wait for a page.
                boolean workerReady = mWorker.isRenderReady();

                // First get default timeout
                int defaultTimeout = workerReady ? 2000 : 8 * 1000;

                // Try get timeout of current operation
                int curTimeout = RVProxy.get(RVJSApiHandlerProxy.class).getSyncTimeout(action, mWorker.getStartupParams(), data);
                if (curTimeout <= 0) { // If not set, use default timeout
                    curTimeout = defaultTimeout;
                }

                // Shared between the thread that runs the callback and this blocked thread;
                // opening the ConditionVariable hands the result across.
                final JSONObject syncJsonResult = new JSONObject();
                final ConditionVariable syncLock = new ConditionVariable();

                handleMsgFromJs(action, data, new SendToWorkerCallback() {
                    final long time = System.currentTimeMillis();
                    @Override
                    public void onCallBack(JSONObject result) {
                        try {
                            long elapsedRealTime = System.currentTimeMillis() - time;
                            RVLogger.d(TAG, "handleSyncJsapiRequest: " + action + " onReceiveJsapiResult cost " + elapsedRealTime);
                            if (result != null) {
                                syncJsonResult.put("result", result);
                            } else {
                                JSONObject temp = new JSONObject();
                                // A null native result is turned into error 999, so the JS side
                                // always receives an object.
                                temp.put("error", 999);
                                temp.put("errorMessage", "System Error: Empty Response");
                                syncJsonResult.put("result", temp);
                            }
                        } catch (Exception e) {
                            RVLogger.e(TAG, "sync failed to get byte array", e);
                        } finally {
                            // Opened in finally so the waiter wakes even if storing the result
                            // throws.
                            syncLock.open();
                        }
                    }
                });

                // For callback "a.b" and result {"x":1}, the script built is a.b({"x":1}).
                StringBuilder builder = new StringBuilder();
                builder.append(callback);
                builder.append("(");

                // Wait for response from client
                boolean timeout = !syncLock.block(curTimeout);

                if (timeout) {
                    RVLogger.e(TAG, "handleSyncJsapiRequest timeout!!!, sync action " + action + ", callback: " + callback + " url: " + url);
                }
                // After a timeout the error object is sent even if the result lands later, because
                // the stored result is no longer read. If handleMsgFromJs drops the request, the
                // callback never fires and this branch is taken once the wait ends.
                if (!timeout && syncJsonResult.containsKey("result")) {
                    builder.append(syncJsonResult.getJSONObject("result").toJSONString());
                } else {
                    RVLogger.d(TAG, "sync action " + action + ", callback: " + callback + " Operation Timeout, timeout is " + timeout);
                    JSONObject temp = new JSONObject();
                    temp.put("error", 999);
                    temp.put("errorMessage", "System Error: Operation Timeout");
                    builder.append(temp.toJSONString());
                }
                builder.append(")");
                String sendBackData2WebView = builder.toString();
                mWorker.executeScript(sendBackData2WebView, null, mWorker.getAppxJSContext());
            } else {
                RVLogger.e(TAG, "handleSyncJsapiRequest has no permission, action: " + action);
            }
        } else {
            RVLogger.e(TAG, "caution!!! shouldn't be here!!!!");
        }
    }

    /**
     * Splits with limit -1 so empty segments are kept. "a..b" and "a." fail, "my.cb$1" passes,
     * "1cb" fails on its first character, and identifier-ignorable characters are rejected
     * anywhere after the first.
     */
    private static boolean isValidCallbackName(String name) {
        for (String part : name.split("\\.", -1)) {
            if (part.isEmpty() || !Character.isJavaIdentifierStart(part.charAt(0))) {
                return false;
            }
            for (int i = 1; i < part.length(); i++) {
                char c = part.charAt(i);
                if (!Character.isJavaIdentifierPart(c) || Character.isIdentifierIgnorable(c)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Checks in order that the message is non-empty, has a handlerName and has a data object,
     * logging and returning at the first failure.
     */
    public void handleAsyncJsapiRequest(final JSONObject json) {
        if (json == null || json.isEmpty()) {
            RVLogger.e(TAG, "invalid param, handleAsyncJsapiRequest");
            return;
        }
        final String action = json.getString("handlerName");
        if (TextUtils.isEmpty(action)) {
            RVLogger.e(TAG, "invalid param, handleAsyncJsapiRequest action = null");
            return;
        }
        final JSONObject data = JSONUtils.getJSONObject(json, "data", null);
        if (data == null) {
            RVLogger.e(TAG, "invalid param, handleAsyncJsapiRequest data = null");
            return;
        }
        if ("postMessage".equals(action)) {
            // postMessage needs no callbackId because nothing is returned to the worker.
            mWorker.markWorkerPostMsg();
            handlePostMessage(json);
        } else {
            final String callbackId = json.getString("callbackId");
            if (TextUtils.isEmpty(callbackId)) {
                RVLogger.e(TAG, "invalid callbackId");
                return;
            }
            // The whole message is passed, not just its data; handleMsgFromJsWhenPageReady pulls
            // the "data" field out itself.
            handleMsgFromJs(action, json, new SendToWorkerCallback() {
                @Override
                public void onCallBack(JSONObject result) {
                    JSONObject respObj = new JSONObject();
                    respObj.put("responseId", callbackId);
                    respObj.put("responseData", result);
                    // The reply is matched on the worker side by responseId, which equals the
                    // request's callbackId.
                    mWorker.sendMessageToWorker(null, null, respObj.toJSONString());
                }
            });
        }
    }

    /**
     * When the render is not ready, it registers a listener that calls this method again with the
     * same message and returns, so the check repeats on the next call.
     */
    private void handlePostMessage(final JSONObject joMessage) {
        if (!mWorker.isRenderReady()) {
            mWorker.registerRenderReadyListener(new BaseWorkerImpl.RenderReadyListener() {
                @Override
                public void onRenderReady() {
                    handlePostMessage(joMessage);
                }
            });
            return;
        }
        JSONObject data = JSONUtils.getJSONObject(joMessage, "data", null);
        final String viewId = JSONUtils.getString(data, VIEW_ID, null);
        if (mApp == null || mApp.getEngineProxy() == null || mApp.getEngineProxy().getEngineRouter() == null) {
            RVLogger.e(TAG, "handleMsgFromJs: getEngineProxy() is null");
            return;
        }
        Render render = mApp.getEngineProxy().getEngineRouter().getRenderById(viewId);
        if (render != null) {
            // The full message, not only its data, is forwarded to the render as a "message" call.
            RenderCallContext.Builder contextBuilder = RenderCallContext.newBuilder(render).action("message").type("call").param(joMessage);
            render.getRenderBridge().sendToRender(contextBuilder.build(), null);
        } else {
            RVLogger.w(TAG, "postMessage but cannot find viewId: " + viewId);
        }
    }

    /**
     * Drops the request without calling the callback when there is no app or the worker is
     * destroyed.
     */
    protected void handleMsgFromJs(final String action, final JSONObject jsonData, final SendToWorkerCallback sendToWorkerCallback) {
        if (mApp == null) {
            return;
        }
        if (mWorker.isDestroyed()) {
            return;
        }
        final long time = SystemClock.elapsedRealtime();
        // Zero marks "unset", so only the first request ever sets the begin time.
        if (mWorker.mBeginWaitH5Page == 0) {
            // Get start time
            mWorker.mBeginWaitH5Page = time;
        }
        Page page = mApp.getActivePage();
        if (page == null) {
            // Waiting for page creation
            mApp.addPageReadyListener(new App.PageReadyListener() {
                @Override
                public void onPageReady(Page curPage) {
                    //get end time
                    if (mWorker.mEndWaitH5Page == 0) {
                        // The end mark stores the time of page readiness, so the recorded wait
                        // is measured from the first call to the moment a page became ready.
                        mWorker.mEndWaitH5Page = SystemClock.elapsedRealtime();
                        trackPerfEvent();
                    }
                    handleMsgFromJsWhenPageReady(curPage, action, jsonData, sendToWorkerCallback);
                }
            });
        } else {
            //get end time
            if (mWorker.mEndWaitH5Page == 0) {
                // The end time and the perf tracking happen only once, on the first request that
                // finds or waits for a page.
                mWorker.mEndWaitH5Page = time;
                trackPerfEvent();
            }
            // Page has already ready
            handleMsgFromJsWhenPageReady(page, action, jsonData, sendToWorkerCallback);
        }
    }

    /**
     * The engine and router are checked inside the runnable because it may run later on another
     * thread, after the engine has been destroyed.
     */
    private void handleMsgFromJsWhenPageReady(final Page page, final String action, final JSONObject jsonDataOrigin, final SendToWorkerCallback sendToWorkerCallback) {
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject data = JSONUtils.getJSONObject(jsonDataOrigin, "data", null);
                    String viewId = JSONUtils.getString(data, VIEW_ID, null);
                    if (mApp == null) {
                        RVLogger.e(TAG, "handleMsgFromJsWhenPageReady: getEngineProxy() is null");
                        return;
                    }
                    RVEngine currentEngine = mApp.getEngineProxy();
                    if (currentEngine == null || currentEngine.isDestroyed()) {
                        // Engine has been destroyed, this message will be ignored
                        RVLogger.e(TAG, "handleMsgFromJsWhenPageReady engine is null or is destroyed, action: " + action + " params: " + data);
                        return;
                    }
                    EngineRouter engineRouter = currentEngine.getEngineRouter();
                    if (engineRouter == null) {
                        // No engine router, this message will be ignored
                        RVLogger.e(TAG, "handleMsgFromJsWhenPageReady engineRouter is null, action: " + action + " params: " + data);
                        return;
                    }
                    final long start = System.currentTimeMillis();
                    // The render is looked up by the viewId in the data and may be null when no
                    // render matches.
                    final NativeCallContext nativeCallContext = new NativeCallContext.Builder().name(action).params(data).node(page)
                            .id("worker_" + NativeCallContext.generateUniqueId()).render(engineRouter.getRenderById(viewId))
                            .source("fromWorker").build();
                    onApiCall(start, nativeCallContext);
                    currentEngine.getBridge().sendToNative(nativeCallContext, new SendToNativeCallback() {
                        @Override
                        public void onCallback(JSONObject ret, boolean invokeOnceOnly) {
                            if (sendToWorkerCallback != null) {
                                sendToWorkerCallback.onCallBack(ret);
                            }
                            // The subclass hook runs after the worker callback, with the same
                            // start time passed to onApiCall.
                            onApiCallback(start, nativeCallContext, ret);
                        }
                    });
                } catch (Throwable tr) {
                    RVLogger.e(TAG, "handleMsgFromJsWhenPageReady: " + action + " exception!", tr);
                    if (sendToWorkerCallback != null) {
                        // Any failure still answers with INVALID_PARAM, so a blocked sync caller
                        // wakes at once instead of timing out.
                        sendToWorkerCallback.onCallBack(BridgeResponse.INVALID_PARAM.get());
                    }
                }
            }
        };
        // A non-null handler for the action makes the call asynchronous on that handler's thread;
        // otherwise it runs on the current thread.
        Handler dispatchHandler = mV8Proxy.getDispatchHandler(action);
        if (dispatchHandler == null) {
            runnable.run();
        } else {
            dispatchHandler.post(runnable);
        }
    }

    /**
     * Copies the worker's perf log entries into the EventTrackStore of the active page, or of the
     * app when no page is active. Any exception is only logged.
     */
    private void trackPerfEvent() {
        try {
            Map<String, String> perfLogData = mWorker.getPerfLogData();
            if (perfLogData != null) {
                Page activePage = mApp.getActivePage();
                EventTrackStore eventTrackStore = activePage != null ? activePage.getData(EventTrackStore.class, true)
                        : mApp.getData(EventTrackStore.class, true);
                eventTrackStore.fullLinkAttrMap.putAll(perfLogData);
            }
        } catch (Throwable tr) {
            RVLogger.e(TAG, "trackPerfEvent exception", tr);
        }
    }

    /**
     * Later requests read the new app; runnables already queued read the field when they run.
     */
    public void setApp(App app) {
        this.mApp = app;
    }

    /**
     * call this function when api is called
     */
    protected void onApiCall(long start, NativeCallContext context) {

    }

    /**
     * call this function when api called back
     */
    protected void onApiCallback(long start, NativeCallContext context, JSONObject result) {

    }
}
