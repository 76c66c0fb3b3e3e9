package android.taobao.windvane.extra.uc;

import android.content.Context;
import android.taobao.windvane.export.webview.IWebViewContext;
import android.taobao.windvane.export.webview.IWebViewPageModel;
import android.taobao.windvane.standardmodal.WVStandardEventCenter;
import android.taobao.windvane.webview.IWVWebView;
import android.taobao.windvane.webview.WVUIModel;
import android.util.AttributeSet;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

// Stand-in for the WindVane class WVUCWebView: the container's web view, here the UC stand-in on
// the system web view. It holds the page's JS objects, fires page events as DOM events, keeps its
// error/loading UI model and its page context; the UC core is never present.
public class WVUCWebView extends com.uc.webview.export.WebView implements IWVWebView {
    private static String bizCode;

    private final Map<String, Object> jsObjects = new HashMap<>();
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

    private void init(Context context) {
        wvUIModel = new WVUIModel(context, this);
        WVStandardEventCenter.pageOpened(this);
    }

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

    public JSONObject getH5MonitorDatas() { return monitorData; }

    public void setPerformanceDelegate(Object delegate) { }

    @Override
    public Context _getContext() { return getContext(); }

    @Override
    public boolean _post(Runnable runnable) { return post(runnable); }

    @Override
    public void evaluateJavascript(String script) {
        evaluateJavascript(script, null);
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
