package android.taobao.windvane.extra.uc;

import android.content.Context;
import android.taobao.windvane.export.webview.IWebViewContext;
import android.taobao.windvane.export.webview.IWebViewPageModel;
import android.taobao.windvane.standardmodal.WVStandardEventCenter;
import android.taobao.windvane.webview.IWVWebView;
import android.taobao.windvane.webview.WVUIModel;
import android.os.Handler;
import android.os.Looper;
import android.taobao.windvane.extra.performance.WVErrorManager;
import android.taobao.windvane.extra.performance2.WVWPData;
import android.taobao.windvane.jsbridge.WVCallMethodContext;
import android.taobao.windvane.jsbridge.WVJsBridge;
import android.taobao.windvane.jsbridge.WVPluginEntryManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import com.uc.webview.export.WebChromeClient;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// Stand-in for the WindVane class WVUCWebView: the container's web view, here the UC stand-in on
// the system web view. It holds the page's JS objects, fires page events as DOM events, keeps its
// error/loading UI model and its page context; the UC core is never present.
public class WVUCWebView extends com.uc.webview.export.WebView implements IWVWebView {
    private static String bizCode;

    private final Map<String, Object> jsObjects = new HashMap<>();
    private final Map<String, String> openTracingContext = new HashMap<>();
    private final JSONObject monitorData = new JSONObject();
    private final PageContext pageContext = new PageContext();
    private WVUIModel wvUIModel;
    private String dataOnActive;
    private boolean live = true;

    public WVUCWebView(Context context) {
        super(context);
        init(context);
    }

    public WVUCWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WVUCWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /** A view whose pages carry the given tracing context (trace ids handed on from the opener). */
    public WVUCWebView(Context context, Map<String, String> openTracingContext) {
        super(context);
        if (openTracingContext != null) {
            this.openTracingContext.putAll(openTracingContext);
        }
        init(context);
    }

    /** The tracing context the view's pages carry from now on (trace ids handed on from the opener). */
    public void setOpenTracingContext(Map<String, String> openTracingContext) {
        this.openTracingContext.clear();
        if (openTracingContext != null) {
            this.openTracingContext.putAll(openTracingContext);
        }
    }

    /** The context the view was made with. */
    protected Context context;

    private void init(Context context) {
        this.context = context;
        wvUIModel = new WVUIModel(context, this);
        entryManager = new WVPluginEntryManager(context, this);
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new BridgeInterface(), BRIDGE_NAME);
        WVStandardEventCenter.pageOpened(this);
    }

    /** Name of the JS object through which the page's window.WindVane.call reaches the plugins. */
    static final String BRIDGE_NAME = "__windvane__";

    /** Defines window.WindVane in the page: call(object, method, params, success, failure), and the
     *  onSuccess/onFailure/onSuccessKeepAlive entries through which WVCallBackContext answers. */
    private static final String BRIDGE_SCRIPT = "(function(){if(window.WindVane&&window.WindVane.__native)return;"
            + "var cbs={},id=0;function res(d){try{return JSON.parse(d);}catch(e){return d;}}"
            + "function done(t,d,i,keep){var c=cbs[t];if(!keep)delete cbs[t];if(c&&c[i])c[i](res(d));}"
            + "window.WindVane={__native:true,call:function(o,m,p,s,f){var t=String(++id);cbs[t]=[s,f];"
            + BRIDGE_NAME + ".call(String(o),String(m),t,typeof p==='string'?p:JSON.stringify(p||{}));},"
            + "onSuccess:function(t,d){done(t,d,0,false);},onSuccessKeepAlive:function(t,d){done(t,d,0,true);},"
            + "onFailure:function(t,d){done(t,d,1,false);}};})();";

    /** The page's calls: each runs on the main thread on the plugin its object name names. */
    private final class BridgeInterface {
        @android.webkit.JavascriptInterface
        public void call(final String objectName, final String methodName, final String token, final String params) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (!live) return;
                    WVCallMethodContext call = new WVCallMethodContext();
                    call.webview = WVUCWebView.this;
                    call.objectName = objectName;
                    call.methodName = methodName;
                    call.token = token;
                    call.params = params;
                    Object own = jsObjects.get(objectName);
                    if (own != null) call.classinstance = own;
                    WVJsBridge.getInstance().exCallMethod(entryManager, call, null, null);
                }
            });
        }
    }

    /** The plugin instances of this page. */
    protected WVPluginEntryManager entryManager;
    /** Main-thread handler of this view. */
    protected final Handler mHandler = new Handler(Looper.getMainLooper());
    /** The chrome client last given to this view. */
    protected WebChromeClient webChromeClient;
    protected WVUCWebViewClient webViewClient;
    /** The page's load figures, once known. */
    public WVWPData wpData;
    /** Where the page's JS errors are kept. */
    protected WVErrorManager wvErrorManager;
    private final List<String> earlyScripts = new ArrayList<>();
    private Context outerContext;
    private String pid;
    private View.OnTouchListener touchEventHandler;

    public WVPluginEntryManager getWVPluginEntryManager() { return entryManager; }

    /** Scripts run at the start of every page this view loads, before the page's own. */
    public void injectJsEarly(String script) {
        if (script == null || script.isEmpty()) return;
        synchronized (earlyScripts) {
            earlyScripts.add(script);
        }
    }

    @Override
    protected void onCorePageStarted(String url) {
        super.onCorePageStarted(url);
        evaluateJavascript(BRIDGE_SCRIPT);
        List<String> scripts;
        synchronized (earlyScripts) {
            scripts = new ArrayList<>(earlyScripts);
        }
        for (String js : scripts) evaluateJavascript(js);
    }

    /** The bridge is defined again if the page replaced it while loading. */
    @Override
    protected void onCorePageFinished(String url) {
        super.onCorePageFinished(url);
        evaluateJavascript(BRIDGE_SCRIPT);
    }

    /** The context the page works in: the outer one (an activity) once set, else the view's own. */
    public Context getCurrentContext() { return outerContext != null ? outerContext : getContext(); }

    public void setOuterContext(Context context) {
        outerContext = context;
        Context base = getContext();
        if (context != null && base instanceof android.content.MutableContextWrapper) {
            ((android.content.MutableContextWrapper) base).setBaseContext(context);
        }
    }

    public void setPid(String pid) { this.pid = pid; }

    public String getPid() { return pid; }

    /** A handler that sees the view's touch events first; null removes it. */
    public void setTouchEventHandler(View.OnTouchListener handler) { touchEventHandler = handler; }

    @Override
    public boolean coreDispatchTouchEvent(android.view.MotionEvent ev) {
        View.OnTouchListener h = touchEventHandler;
        if (h != null && h.onTouch(this, ev)) return true;
        return super.coreDispatchTouchEvent(ev);
    }

    public void setWvUIModel(WVUIModel model) { wvUIModel = model != null ? model : new WVUIModel(getContext(), this); }

    /** Memory is short: the page's cache in memory is let go. */
    public void onLowMemory() { freeMemory(); }

    /** Properties the page reports about itself go into its page model, each under its own name. */
    public void receiveOnProperty(org.json.JSONObject properties) {
        if (properties == null) return;
        IWebViewPageModel model = getWebViewContext().getWebViewPageModel();
        java.util.Iterator<String> keys = properties.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            model.onProperty(key, properties.opt(key));
        }
    }

    @Override
    public void setWebViewClient(com.uc.webview.export.WebViewClient client) {
        webViewClient = client instanceof WVUCWebViewClient ? (WVUCWebViewClient) client : null;
        super.setWebViewClient(client);
    }

    @Override
    public void setWebChromeClient(WebChromeClient client) {
        webChromeClient = client;
        super.setWebChromeClient(client);
    }

    /** Sends a page event without data. */
    public void fireEvent(String eventName) { fireEvent(eventName, null); }

    /** The UC core is not here: pages always use the system web view. */
    public static boolean getUCSDKSupport() { return false; }

    public static boolean isWebViewMultiProcessEnabled() { return false; }

    public static void setUseSystemWebViewOnce(boolean use) { }

    public static void setBizCode(String code) { bizCode = code; }

    /** Whether requests to the URL need the cookies of the web cookie store: http(s) pages do. */
    public static boolean isNeedCookie(String url) {
        return url != null && (url.startsWith("http://") || url.startsWith("https://"));
    }

    public WVUIModel getWvUIModel() { return wvUIModel; }

    public IWebViewContext getWebViewContext() { return pageContext; }

    public String getCurrentUrl() { return getUrl(); }

    public boolean isLive() { return live; }

    public JSONObject getH5MonitorDatas() throws org.json.JSONException { return monitorData; }

    public void setPerformanceDelegate(Object delegate) { }

    @Override
    public Context _getContext() { return getContext(); }

    @Override
    public boolean _post(Runnable runnable) { return post(runnable); }

    @Override
    public void evaluateJavascript(final String script) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            evaluateJavascript(script, null);
        } else {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (live) evaluateJavascript(script, null);
                }
            });
        }
    }

    @Override
    public void fireEvent(String eventName, String data) {
        String detail = data == null || data.isEmpty() ? "{}" : data;
        evaluateJavascript("document.dispatchEvent(new CustomEvent(" + JSONObject.quote(eventName)
                + ",{detail:" + detail + "}));");
    }

    @Override
    public void addJsObject(String name, Object object) {
        jsObjects.put(name, object);
    }

    @Override
    public Object getJsObject(String name) { return jsObjects.get(name); }

    @Override
    public String getUserAgentString() { return getSettings().getUserAgentString(); }

    @Override
    public void setUserAgentString(String userAgent) { getSettings().setUserAgentString(userAgent); }

    @Override
    public String getDataOnActive() { return dataOnActive; }

    @Override
    public void setDataOnActive(String data) { dataOnActive = data; }

    @Override
    public boolean back() {
        if (canGoBack()) {
            goBack();
            return true;
        }
        return false;
    }

    @Override
    public void refresh() { reload(); }

    @Override
    public void clearCache() { clearCache(true); }

    @Override
    public void showLoadingView() { wvUIModel.showLoadingView(); }

    @Override
    public void hideLoadingView() { wvUIModel.hideLoadingView(); }

    @Override
    public void destroy() {
        live = false;
        if (entryManager != null) entryManager.onDestroy();
        WVStandardEventCenter.pageClosed(this);
        super.destroy();
    }

    private final class PageContext implements IWebViewContext, IWebViewPageModel {
        private String realUrl;
        private boolean clientPrerender;
        private final java.util.List<PrerenderAttachEventListener> attachListeners = new java.util.ArrayList<>();

        @Override
        public void setRealUrl(String url) { realUrl = url; }

        @Override
        public boolean isClientPrerender() { return clientPrerender; }

        @Override
        public void notifyPrerenderSuccess() {
            clientPrerender = true;
            for (PrerenderAttachEventListener l : attachListeners) {
                l.onAttach(realUrl != null ? realUrl : getUrl());
            }
        }

        private final android.taobao.windvane.extra.performance.WVWebViewPageModel pageModel =
                new android.taobao.windvane.extra.performance.WVWebViewPageModel() {
                    @Override
                    public void onStage(String name, long time) {
                        super.onStage(name, time);
                        PageContext.this.onStage(name, time);
                    }

                    @Override
                    public void onProperty(String name, Object value) {
                        super.onProperty(name, value);
                        PageContext.this.onProperty(name, value);
                    }
                };

        @Override
        public IWebViewPageModel getWebViewPageModel() { return pageModel; }

        @Override
        public void addPrerenderAttachEventListener(PrerenderAttachEventListener listener) {
            if (listener != null) attachListeners.add(listener);
        }

        @Override
        public void onStage(String name, long time) { onProperty(name, time); }

        @Override
        public void onProperty(String name, Object value) {
            try {
                monitorData.put(name, value);
            } catch (JSONException e) {
                Log.w("WVUCWebView", "page property not kept: " + name);
            }
        }
    }

    private boolean statusBarImmersive;

    /** Lays the page out under the status bar of its activity (or back), and keeps the state. */
    public void setStatusBarImmersive(boolean immersive) {
        statusBarImmersive = immersive;
        android.content.Context c = getContext();
        while (c instanceof android.content.ContextWrapper && !(c instanceof android.app.Activity)) {
            c = ((android.content.ContextWrapper) c).getBaseContext();
        }
        if (!(c instanceof android.app.Activity)) return;
        android.view.View decor = ((android.app.Activity) c).getWindow().getDecorView();
        int flags = android.view.View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | android.view.View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        int vis = decor.getSystemUiVisibility();
        decor.setSystemUiVisibility(immersive ? (vis | flags) : (vis & ~flags));
    }

    public boolean isStatusBarImmersive() { return statusBarImmersive; }
}
