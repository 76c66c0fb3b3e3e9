package android.taobao.windvane.webview;

import android.content.Context;
import android.taobao.windvane.standardmodal.WVStandardEventCenter;
import android.util.AttributeSet;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

// Stand-in for the WindVane class WVWebView: the container's system web view. It holds the page's
// JS objects, fires page events as DOM events and keeps its error/loading UI model.
public class WVWebView extends android.webkit.WebView implements IWVWebView {
    private final Map<String, Object> jsObjects = new HashMap<>();
    private WVUIModel wvUIModel;
    private String dataOnActive;
    private boolean live = true;

    public WVWebView(Context context) {
        super(context);
        init(context);
    }

    public WVWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WVWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        wvUIModel = new WVUIModel(context, this);
        entryManager = new android.taobao.windvane.jsbridge.WVPluginEntryManager(context, this);
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new BridgeInterface(), BRIDGE_NAME);
        WVStandardEventCenter.pageOpened(this);
    }

    /** Name of the JS object through which the page's window.WindVane.call reaches the plugins. */
    static final String BRIDGE_NAME = "__windvane__";

    /** Defines window.WindVane in the page: call(object, method, params, success, failure), and the
     *  onSuccess/onFailure/onSuccessKeepAlive entries through which WVCallBackContext answers. */
    static final String BRIDGE_SCRIPT = "(function(){if(window.WindVane&&window.WindVane.__native)return;"
            + "var cbs={},id=0;function res(d){try{return JSON.parse(d);}catch(e){return d;}}"
            + "function done(t,d,i,keep){var c=cbs[t];if(!keep)delete cbs[t];if(c&&c[i])c[i](res(d));}"
            + "window.WindVane={__native:true,call:function(o,m,p,s,f){var t=String(++id);cbs[t]=[s,f];"
            + BRIDGE_NAME + ".call(String(o),String(m),t,typeof p==='string'?p:JSON.stringify(p||{}));},"
            + "onSuccess:function(t,d){done(t,d,0,false);},onSuccessKeepAlive:function(t,d){done(t,d,0,true);},"
            + "onFailure:function(t,d){done(t,d,1,false);}};})();";

    /** The plugin instances of this page. */
    protected android.taobao.windvane.jsbridge.WVPluginEntryManager entryManager;
    private final android.os.Handler mainHandler = new android.os.Handler(android.os.Looper.getMainLooper());

    public android.taobao.windvane.jsbridge.WVPluginEntryManager getWVPluginEntryManager() { return entryManager; }

    /** Defines window.WindVane in the current page (the web view client does this as each page starts). */
    public void injectBridge() { evaluateJavascript(BRIDGE_SCRIPT); }

    /** The page's calls: each runs on the main thread on the plugin its object name names. */
    private final class BridgeInterface {
        @android.webkit.JavascriptInterface
        public void call(final String objectName, final String methodName, final String token, final String params) {
            mainHandler.post(() -> {
                if (!live) return;
                android.taobao.windvane.jsbridge.WVCallMethodContext call = new android.taobao.windvane.jsbridge.WVCallMethodContext();
                call.webview = WVWebView.this;
                call.objectName = objectName;
                call.methodName = methodName;
                call.token = token;
                call.params = params;
                Object own = jsObjects.get(objectName);
                if (own != null) call.classinstance = own;
                android.taobao.windvane.jsbridge.WVJsBridge.getInstance().exCallMethod(entryManager, call, null, null);
            });
        }
    }

    public WVUIModel getWvUIModel() { return wvUIModel; }

    public boolean isLive() { return live; }

    @Override
    public Context _getContext() { return getContext(); }

    @Override
    public boolean _post(Runnable runnable) { return post(runnable); }

    @Override
    public void evaluateJavascript(final String script) {
        if (android.os.Looper.myLooper() == android.os.Looper.getMainLooper()) {
            evaluateJavascript(script, null);
        } else {
            mainHandler.post(() -> { if (live) evaluateJavascript(script, null); });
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

}
