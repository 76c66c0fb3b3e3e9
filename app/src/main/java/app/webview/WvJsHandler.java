/*
 * Bridges JavaScript calls from a web view to native plugins in the same way as UcJsHandler, but
 * with a single WebViewContext built in the constructor. Lookups check this instance's
 * registrations first, then sharedData, which is filled either inline or by ConfigLoadTask on
 * TaskExecutor2. call runs the plugin on a private pool and blocks for the result, while fireEvent
 * and runJavaScript post to the activity's UI thread. destroy drops the web view and context, and
 * most methods log a JsHandlerInterfaceCallStats event.
 */
package app.webview;

import android.util.Log;
import android.app.Activity;
import android.content.Context;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import androidx.annotation.Nullable;

import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.zenlarex.AliWvJsInterface;
import com.alibaba.wireless.zenlarex.core.AliWvContext;
import com.alibaba.wireless.zenlarex.core.WebViewContext;
import com.alibaba.wireless.zenlarex.web.AliWebView;
import com.alibaba.wireless.zenlarex.web.JsHandlerInterface;

import java.util.HashMap;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import app.misc2.JsBridgePluginRegistry;
import logging.TaskExecutor2;
import maputil.JsonParams;

/**
 * The JavaScript bridge for ZenlaRex web views. Each call is dispatched to a registered or shared
 * plugin and waited on for up to 10 seconds.
 */
public final class WvJsHandler implements JsHandlerInterface {
    /**
     * Non-null only when the registry auto-registers; getBridge waits on it before reading
     * sharedData.
     */
    @Nullable
    public Future<Boolean> initFuture;
    public final Context context;
    /**
     * Per-instance registrations, checked before sharedData and locked separately.
     */
    public final HashMap<String, AliWvJsInterface> bridges = new HashMap();
    /**
     * Each call submits one task here.
     */
    public final ExecutorService executor = Executors.newCachedThreadPool();
    /**
     * Filled once from JsBridgePluginRegistry. Writers and getBridge both lock it because
     * ConfigLoadTask may write it from a worker thread.
     */
    public final HashMap<String, Object> sharedData = new HashMap();

    @Nullable
    public AliWebView webView;
    /**
     * Built once and reused for every call, whereas UcJsHandler refreshes its context per call;
     * null after destroy.
     */
    @Nullable
    public WebViewContext wvJsContext;

    public WvJsHandler(AliWebView aliWebView) {
        this.webView = aliWebView;
        // Later cast to Activity by fireEvent and runJavaScript.
        this.context = aliWebView.getCurrentContext();
        this.wvJsContext = new WebViewContext(aliWebView);
        boolean isAutoRegister = JsBridgePluginRegistry.getInstance().autoRegister;
        // Auto-registration moves the registry load to a worker and returns immediately; otherwise
        // the constructor blocks on the load.
        if (isAutoRegister) {
            this.initFuture = TaskExecutor2.submit(new ConfigLoadTask(0, this));
        } else {
            this.sharedData.putAll(JsBridgePluginRegistry.getInstance().loadJsBridgePlugins());
        }
    }

    @Override
    @JavascriptInterface
    public String call(String str, final String str2, String... strArr) {
        // A destroyed handler still submits the task; with the context null, the liveness check is
        // skipped and the plugin receives null.
        final AliWvJsInterface bridge = getBridge(str);
        // The method name comes first, then the extras, so "open" with {"x"} gives {"open","x"}. A
        // null strArr still yields two slots, with the second left null.
        final String[] strArr2 = new String[((strArr != null ? strArr.length : 1) + 1)];
        int i = 0;
        strArr2[0] = str2;
        if (strArr != null) {
            while (i < strArr.length) {
                strArr2[i + 1] = strArr[i];
                i++;
            }
        }
        final WebViewContext wvJsContext = this.wvJsContext;
        Callable<WvResult> task = new Callable<WvResult>() {
            @Override
            public WvResult call() throws Exception {
                WvResult wvResult = null;
                try {
                    // A null bridge makes handler throw here; the exception is printed and null is
                    // returned.
                    if (wvJsContext != null) {
                        if (!wvJsContext.webView.isLive()) {
                            return wvResult;
                        }
                    }
                    wvResult = bridge.handler(wvJsContext, strArr2);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return wvResult;
            }
        };
        Future submit = this.executor.submit(task);
        // Skipped when either value is null, so a failed lookup leaves no call event.
        if (!(this.webView == null || bridge == null)) {
            HashMap stats = JsonParams.newMap(4, "function", "call");
            stats.put("api", str + "." + str2);
            stats.put("nativeClass", bridge.getClass().getName());
            stats.put("url", this.webView.getUrl());
            DataTrack.getInstance().customEvent("UT", "JsHandlerInterfaceCallStats", stats);
        }
        // The parameter is reused to hold the result, which stays null unless the plugin returns a
        // WvResult within 10 seconds.
        str = null;
        try {
            // On timeout, interruption or failure the task is cancelled with interrupt, and null
            // goes back to JavaScript.
            Object obj = (WvResult) submit.get(10, TimeUnit.SECONDS);
            if (obj != null) {
                str = obj.toString();
            }
        } catch (Exception e) {
            Log.e("zenlarex", "call error: " + e.getMessage());
            submit.cancel(true);
        }
        return str;
    }

    @Override
    public final void callJS(int i, Object obj) {
        // Only records a stats event with the numeric id; no script is run and obj is not used.
        if (this.webView != null) {
            HashMap stats = JsonParams.newMap(3, "function", "callJS");
            stats.put("jsFunction", "" + i);
            stats.put("url", this.webView.getUrl());
            DataTrack.getInstance().customEvent("UT", "JsHandlerInterfaceCallStats", stats);
        }
    }

    @Override
    public final void destroy() {
        if (this.webView != null) {
            this.webView = null;
        }
        if (this.wvJsContext != null) {
            this.wvJsContext = null;
        }
    }

    @Override
    public final void fireEvent(final String str, final String str2) {
        ((Activity) this.context).runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                // Checked on the UI thread because destroy may run between the post and this
                // point.
                if (WvJsHandler.this.webView != null) {
                    WvJsHandler.this.webView.fireEvent(str, str2);
                }
            }
        });
        HashMap hashMap = new HashMap(3);
        hashMap.put("function", "fireEvent");
        WVUCWebView wVUCWebView = this.webView;
        if (wVUCWebView != null) {
            hashMap.put("url", wVUCWebView.getUrl());
        }
        DataTrack.getInstance().customEvent("UT", "JsHandlerInterfaceCallStats", hashMap);
    }

    @Override
    public final AliWvJsInterface getBridge(String str) {
        // Every lookup is logged while the web view exists, whether or not a plugin is found.
        if (this.webView != null) {
            HashMap stats = android.taobao.windvane.extra.uc.g.b(3, "function", "getBridge", "bridgeName", str);
            stats.put("url", this.webView.getUrl());
            DataTrack.getInstance().customEvent("UT", "JsHandlerInterfaceCallStats", stats);
        }
        AliWvJsInterface aliWvJsInterface;
        synchronized (this.bridges) {
            aliWvJsInterface = this.bridges.get(str);
        }
        // A timeout after 2 seconds is only logged; the lookup then reads whatever sharedData
        // holds and may return null.
        if (aliWvJsInterface == null) {
            Future future = this.initFuture;
            // Wait briefly for the asynchronous plugin loading before looking up shared plugins
            if (future != null && !future.isDone()) {
                try {
                    this.initFuture.get(2, TimeUnit.SECONDS);
                } catch (ExecutionException e) {
                    Log.e("zenlarex", "getBridge error: " + e.getMessage());
                } catch (InterruptedException e2) {
                    Log.e("zenlarex", "getBridge error: " + e2.getMessage());
                } catch (TimeoutException e3) {
                    Log.e("zenlarex", "getBridge error: " + e3.getMessage());
                }
            }
            synchronized (this.sharedData) {
                return (AliWvJsInterface) this.sharedData.get(str);
            }
        }
        return aliWvJsInterface;
    }

    @Override
    public final void registeBridge(String str, AliWvJsInterface aliWvJsInterface) {
        // Empty names and null plugins are ignored. A repeated name replaces the earlier plugin,
        // and the registered plugin shadows any shared plugin of that name.
        if (!TextUtils.isEmpty(str) && aliWvJsInterface != null) {
            synchronized (this.bridges) {
                this.bridges.put(str, aliWvJsInterface);
            }
            HashMap stats = android.taobao.windvane.extra.uc.g.b(4, "function", "registeBridge", "bridgeName", str);
            stats.put("bridgeClass", aliWvJsInterface.getClass().getName());
            WVUCWebView wVUCWebView = this.webView;
            if (wVUCWebView != null) {
                stats.put("url", wVUCWebView.getUrl());
            }
            DataTrack.getInstance().customEvent("UT", "JsHandlerInterfaceCallStats", stats);
        }
    }

    @Override
    public final void runJavaScript(final StringBuilder sb) {
        ((Activity) this.context).runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                // sb is turned into a string only here on the UI thread, so it is read as it
                // stands when this runs.
                if (WvJsHandler.this.webView != null) {
                    WvJsHandler.this.webView.evaluateJavascript(sb.toString());
                }
            }
        });
        // The stats event is recorded at once on the caller's thread.
        HashMap hashMap = new HashMap(2);
        hashMap.put("function", "runJavaScript");
        WVUCWebView wVUCWebView = this.webView;
        if (wVUCWebView != null) {
            hashMap.put("url", wVUCWebView.getUrl());
        }
        DataTrack.getInstance().customEvent("UT", "JsHandlerInterfaceCallStats", hashMap);
    }

    @Override
    public final AliWvContext getWvJsContext() {
        // Returns the WebViewContext made in the constructor, or null after destroy.
        return this.wvJsContext;
    }
}
