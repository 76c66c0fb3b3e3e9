/*
 * Serves as the native side of a JavaScript bridge for one AliWebView. Page script calls call(cls,
 * action, args...), which looks up a handler object by name and runs it on a cached thread pool,
 * then waits up to ten seconds and returns the string form of its WvResult. Lookup checks bridges
 * registered at runtime through registeBridge first, then a map loaded from the bridge asset; that
 * map may be filled by a background task, which getBridge briefly waits for. runJavaScript and
 * fireEvent post their work to the UI thread of the context's Activity, and several entry points
 * report a usage event to DataTrack tagged with the page URL.
 */
package com.alibaba.wireless.zenlarex;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.zenlarex.core.AliWvContext;
import com.alibaba.wireless.zenlarex.core.AliWvControl;
import com.alibaba.wireless.zenlarex.util.AliJSBridgeUtil;
import com.alibaba.wireless.zenlarex.web.AliWebView;
import com.alibaba.wireless.zenlarex.web.JsHandlerInterface;
import app.webview.WvResult;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class AliWvJsHandler implements JsHandlerInterface {
    private static final String TAG = "zenlarex";
    private final Context mContext;
    /**
     * Bridge objects keyed by name, copied in by readAsset; getBridge casts each value it returns
     * to AliWvJsInterface, so entries looked up must be of that type.
     */
    private final HashMap<String, Object> mJsConfig = new HashMap<>();
    /**
     * Guarded by synchronizing on the map itself; getBridge checks it before mJsConfig, so a
     * registered name shadows an asset entry of the same name.
     */
    private final HashMap<String, AliWvJsInterface> mCustomBridge = new HashMap<>();
    private AliWebView webView;
    private AliWvContext mAliWvContext;
    /**
     * Each call() invocation runs its handler here; a cached pool creates threads on demand and
     * reuses idle ones.
     */
    private final ExecutorService threadPool = Executors.newCachedThreadPool();// 异步调用


    /**
     * Set only when the asset loads asynchronously; while null, mJsConfig was filled during
     * construction.
     */
    private Future<Boolean> mJSBridgeReadFuture;

    public AliWvJsHandler(AliWebView webview) {
        this.webView = webview;
        this.mContext = webview.getCurrentContext();
        // Every handler receives this context, built around the same web view.
        this.mAliWvContext = new AliWvControl(webview);
        // Depending on the utility's async flag, mJsConfig is filled here on the constructor
        // thread or later on a background task.
        readAsset();
    }

    @Override
    @JavascriptInterface
    public String call(String cls, String action, String... orignal) {
        // The lookup runs on the calling bridge thread and can block for up to two seconds while a
        // pending asset load finishes.
        final AliWvJsInterface instance = getBridge(cls);
        // Handlers get the action name as element 0, followed by the script's arguments.
        final String[] jsParams = transformerParameter(action, orignal);
        Future<WvResult> future = threadPool.submit(new Callable<WvResult>() {
            @Override
            public WvResult call() throws Exception {
                try {
                    // Once the web view reports it is no longer live, the handler is skipped and
                    // the page receives null.
                    if (mAliWvContext != null && !mAliWvContext.getBaseWebview().isLive()) {
                        return null;
                    }
                    return instance.handler(mAliWvContext, jsParams);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                return null;
            }
        });
        // The stats event is sent after submission, so it can overlap with the running handler.
        if (webView != null && instance != null) {
            HashMap<String, String> params = new HashMap<>(4);
            params.put("function", "call");
            params.put("api", "" + cls + "." + action);
            params.put("nativeClass", instance.getClass().getName());
            params.put("url", webView.getUrl());
            DataTrack.getInstance().customEvent("UT", "JsHandlerInterfaceCallStats", params);
        }
        WvResult cbstr = null;
        try {
            // Blocks the bridge thread for at most ten seconds. On timeout, interruption or
            // failure, the error is logged, the task is cancelled with interruption, and null goes
            // back to the page.
            cbstr = future.get(10, TimeUnit.SECONDS);
        } catch (Exception e) {
            Log.e(TAG, "call error: " + e.getMessage());
            future.cancel(true);
        }
        return cbstr == null ? null : cbstr.toString();
    }

    private void readAsset() {
        if (AliJSBridgeUtil.getInstance().isAsyncInitJSApiEnabled()) {
            // The lambda writes mJsConfig off the constructor thread; getBridge waits on this
            // future before reading the map.
            mJSBridgeReadFuture = AliThreadPool.runNow(() -> {
                Map<String, Object> map = AliJSBridgeUtil.getInstance().readJSBridgeAssetReturnMap();
                mJsConfig.putAll(map);
                return true;
            });
        } else {
            Map<String, Object> map = AliJSBridgeUtil.getInstance().readJSBridgeAssetReturnMap();
            mJsConfig.putAll(map);
        }
    }

    /**
     * Prepends the action to the arguments. For action "open" with ("a", "b"), the result is
     * ["open", "a", "b"]. With a null varargs array, the result is ["open", null]: length 2,
     * second slot left null.
     */
    private String[] transformerParameter(String action, String... orignal) {
        if (orignal != null) {
            String[] params = new String[orignal.length + 1];
            params[0] = action;
            int i = 0;
            for (; i < orignal.length; i++) {
                params[i + 1] = orignal[i];
            }
            return params;
        } else {
            String[] params = new String[2];
            params[0] = action;
            return params;
        }
    }

    @Override
    public AliWvContext getWvJsContext() {
        return mAliWvContext;
    }

    /**
     * The evaluation is posted to the UI thread, and the cast requires mContext to be an Activity.
     * The web view is rechecked inside the runnable because destroy may clear it before the
     * runnable runs.
     */
    @Override
    public void runJavaScript(final StringBuilder js) {
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (webView != null) {
                    webView.evaluateJavascript(js.toString());
                }
            }
        });
        // The event is reported immediately, possibly before the script has run; the url key is
        // omitted once the web view is gone.
        HashMap<String, String> params = new HashMap<>(2);
        params.put("function", "runJavaScript");
        if (webView != null) {
            params.put("url", webView.getUrl());
        }
        DataTrack.getInstance().customEvent("UT", "JsHandlerInterfaceCallStats", params);
    }

    // 向H5发送消息回调
    @Override
    public void fireEvent(final String event, final String data) {
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Rechecked on the UI thread because destroy may null the web view between posting
                // and running.
                if (webView != null) {
                    webView.fireEvent(event, data);
                }
            }
        });
        HashMap<String, String> params = new HashMap<>(3);
        params.put("function", "fireEvent");
        if (webView != null) {
            params.put("url", webView.getUrl());
        }
        DataTrack.getInstance().customEvent("UT", "JsHandlerInterfaceCallStats", params);
    }


    /**
     * Records a stats event carrying the callback id and page URL; returns without doing anything
     * once destroy has cleared the web view.
     */
    @Override
    public void callJS(int id, Object response) {
        if (webView == null) {
            return;
        }
        HashMap<String, String> params = new HashMap<>(3);
        params.put("function", "callJS");
        params.put("jsFunction", id + "");
        params.put("url", webView.getUrl());
        DataTrack.getInstance().customEvent("UT", "JsHandlerInterfaceCallStats", params);
    }

    /**
     * Resolves a name in two steps: a registered bridge wins; otherwise the method reads
     * mJsConfig, waiting up to two seconds for a pending asset load. A failed or timed-out wait is
     * logged, and the lookup still goes ahead against whatever the map holds, which may yield
     * null.
     */
    @Override
    public AliWvJsInterface getBridge(String bridgeName) {
        if (webView != null) {
            HashMap<String, String> params = new HashMap<>(3);
            params.put("function", "getBridge");
            params.put("bridgeName", bridgeName);
            params.put("url", webView.getUrl());
            DataTrack.getInstance().customEvent("UT", "JsHandlerInterfaceCallStats", params);
        }
        AliWvJsInterface bridge;
        synchronized (mCustomBridge) {
            bridge = mCustomBridge.get(bridgeName);
        }
        if (bridge == null) {
            try {
                // Checking isDone first means a finished load adds no wait.
                if (mJSBridgeReadFuture != null && mJSBridgeReadFuture.isDone() == false) {
                    mJSBridgeReadFuture.get(2, TimeUnit.SECONDS);
                }
            } catch (ExecutionException | InterruptedException | TimeoutException e) {
                Log.e(TAG, "getBridge error: " + e.getMessage());
            }
            return (AliWvJsInterface) mJsConfig.get(bridgeName);
        } else {
            return bridge;
        }
    }

    /**
     * Ignores an empty name or null object; registering an existing name replaces the earlier
     * bridge.
     */
    @Override
    public void registeBridge(String bridgeName, AliWvJsInterface obj) {
        if (TextUtils.isEmpty(bridgeName) || obj == null) {
            return;
        }
        synchronized (mCustomBridge) {
            mCustomBridge.put(bridgeName, obj);
        }
        HashMap<String, String> params = new HashMap<>(4);
        params.put("function", "registeBridge");
        params.put("bridgeName", bridgeName);
        params.put("bridgeClass", obj.getClass().getName());
        if (webView != null) {
            params.put("url", webView.getUrl());
        }
        DataTrack.getInstance().customEvent("UT", "JsHandlerInterfaceCallStats", params);
    }

    /**
     * Clears the web view and context references so the UI runnables and stats reporting skip
     * their web view work afterwards.
     */
    @Override
    public void destroy() {
        if (webView != null) {
            webView = null;
        }
        if (mAliWvContext != null) {
            mAliWvContext = null;
        }
    }

}
