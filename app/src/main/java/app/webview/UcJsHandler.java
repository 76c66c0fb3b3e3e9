/*
 * Bridges JavaScript calls from a UC-based web view to native plugins. The constructor loads the
 * shared plugin map, either inline or through UcConfigLoadTask on TaskExecutor2. getBridge first
 * checks plugins registered on this instance, then waits on that load and falls back to
 * sharedData. call runs the chosen plugin on a private thread pool and blocks up to 10 seconds for
 * its WvResult, while fireEvent, runJavaScript and callJS post work to the owning activity's UI
 * thread. destroy drops the web view and context, after which call returns null and posted work
 * does nothing; most methods also log a JsHandlerInterfaceCallStats event.
 */
package app.webview;

import android.util.Log;
import android.app.Activity;
import android.content.Context;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.zenlarex.AliWvJsInterface;
import com.alibaba.wireless.zenlarex.core.AliWvContext;
import com.alibaba.wireless.zenlarex.web.AliWebView;
import com.alibaba.wireless.zenlarex.web.JsHandlerInterface;
import com.uc.webview.export.JavascriptInterface;

import java.util.HashMap;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import app.misc2.JsBridgePluginRegistry;
import logging.AppLog;
import logging.TaskExecutor2;
import maputil.JsonParams;

public final class UcJsHandler implements JsHandlerInterface {
    public final Context context;
    /**
     * Plugins registered on this instance through registeBridge. They are looked up before
     * sharedData, so a registered name shadows a shared plugin of the same name; guarded by its
     * own lock.
     */
    public final HashMap<String, AliWvJsInterface> bridges = new HashMap();
    /**
     * Runs each plugin invocation from call; being a cached pool, concurrent calls each get a
     * thread.
     */
    public final ExecutorService executor = Executors.newCachedThreadPool();
    /**
     * Set only when plugins load asynchronously, and getBridge waits on it; null means sharedData
     * was already filled in the constructor.
     */
    @Nullable
    public Future<Boolean> initFuture;
    /**
     * Shared plugins by name, filled once from JsBridgePluginRegistry and read under its own lock,
     * because UcConfigLoadTask may write it from another thread.
     */
    public final HashMap<String, Object> sharedData = new HashMap();
    @Nullable
    public AliWebView webView;
    @Nullable
    public AliWvContext wvContext;

    /**
     * The web view's current context is kept and later cast to Activity by fireEvent and
     * runJavaScript, so it must be an Activity for those to work.
     */
    public UcJsHandler(AliWebView aliWebView) {
        this.webView = aliWebView;
        this.context = aliWebView.getCurrentContext();
        boolean isAutoRegister = JsBridgePluginRegistry.getInstance().autoRegister;
        // With auto-registration the registry load runs off the calling thread and the constructor
        // returns at once; otherwise the constructor blocks until the plugins are loaded.
        if (isAutoRegister) {
            this.initFuture = TaskExecutor2.submit(new UcConfigLoadTask(0, this));
        } else {
            this.sharedData.putAll(JsBridgePluginRegistry.getInstance().loadJsBridgePlugins());
        }
    }

    @Override
    @JavascriptInterface
    public String call(String str, final String str2, String... strArr) {
        // A destroyed handler answers every call with null, before any lookup or stats event.
        AliWebView aliWebView = this.webView;
        String str3 = null;
        if (aliWebView == null) {
            return null;
        }
        this.wvContext = aliWebView.getAliWebContext();
        final AliWvJsInterface bridge = getBridge(str);
        // The plugin gets the method name first, then the extras; for example "open" with
        // {"a","b"} gives {"open","a","b"}. When strArr is null the length is still 2, so the
        // second slot stays null.
        final String[] strArr2 = new String[((strArr != null ? strArr.length : 1) + 1)];
        int i = 0;
        strArr2[0] = str2;
        if (strArr != null) {
            while (i < strArr.length) {
                strArr2[i + 1] = strArr[i];
                i++;
            }
        }
        final AliWvContext wvContext = this.wvContext;
        // The task returns null without calling the plugin once the base web view is no longer
        // live. A missing bridge makes handler throw inside the try; the exception is printed and
        // the result is null.
        Callable<WvResult> task = new Callable<WvResult>() {
            @Override
            public WvResult call() throws Exception {
                WvResult wvResult = null;
                try {
                    if (wvContext != null) {
                        if (!wvContext.getBaseWebview().isLive()) {
                            return wvResult;
                        }
                    }
                    wvResult = bridge.handler(wvContext, strArr2);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return wvResult;
            }
        };
        Future submit = this.executor.submit(task);
        // Records api as "bridge.method" (for example "share.open"), along with the plugin class
        // and page URL; skipped when no plugin was found.
        if (!(this.webView == null || bridge == null)) {
            HashMap stats = JsonParams.newMap(4, "function", "call");
            stats.put("api", str + "." + str2);
            stats.put("nativeClass", bridge.getClass().getName());
            stats.put("url", this.webView.getUrl());
            DataTrack.getInstance().customEvent("UT", "JsHandlerInterfaceCallStats", stats);
        }
        try {
            // Blocks the JavaScript thread for up to 10 seconds. On timeout, interruption or
            // failure the task is cancelled with interrupt and null is returned; otherwise the
            // text is WvResult.toString().
            Object obj = (WvResult) submit.get(10, TimeUnit.SECONDS);
            if (obj != null) {
                str3 = obj.toString();
            }
        } catch (Exception e) {
            Log.e("zenlarex", "call error: " + e.getMessage());
            submit.cancel(true);
        }
        return str3;
    }

    @Override
    public final void callJS(int i, Object obj) {
        // Calls back into page JavaScript with a numeric id, so 7 becomes "_wingClient.call(7);".
        // Id 0 and a destroyed handler do nothing, and obj is not used.
        if (!(this.webView == null || i == 0)) {
            StringBuilder script = new StringBuilder("_wingClient.call(").append(i).append(");");
            HashMap stats = JsonParams.newMap(3, "function", "callJS");
            stats.put("jsFunction", "" + i);
            stats.put("url", this.webView.getUrl());
            DataTrack.getInstance().customEvent("UT", "JsHandlerInterfaceCallStats", stats);
            runJavaScript(script);
        }
    }

    @Override
    public final void destroy() {
        if (this.webView != null) {
            this.webView = null;
        }
        if (this.wvContext != null) {
            this.wvContext = null;
        }
    }

    @Override
    public final void fireEvent(final String str, final String str2) {
        ((Activity) this.context).runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                // Re-checked on the UI thread because destroy may have cleared the web view after
                // the post.
                if (UcJsHandler.this.webView != null) {
                    AppLog.logInfo("zenlarex", "AliWvUcJsHandler webview fireEvent");
                    UcJsHandler.this.webView.fireEvent(str, str2);
                }
            }
        });
        // The stats event is recorded right away on the caller's thread, before the event is
        // delivered.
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
        // Reached only when no instance-registered plugin matches. A timeout after 2 seconds is
        // just logged, and the lookup goes on with whatever sharedData holds, which may give null.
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
        // Empty names and null plugins are ignored silently; registering an existing name
        // overwrites it.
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
                if (UcJsHandler.this.webView != null) {
                    UcJsHandler.this.webView.evaluateJavascript(sb.toString());
                }
            }
        });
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
        // Null before the first call and after destroy, because only call sets it.
        return this.wvContext;
    }
}
