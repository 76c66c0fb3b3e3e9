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
        WVStandardEventCenter.pageOpened(this);
    }

    public WVUIModel getWvUIModel() { return wvUIModel; }

    public boolean isLive() { return live; }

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

}
