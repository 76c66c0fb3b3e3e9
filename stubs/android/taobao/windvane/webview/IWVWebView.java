package android.taobao.windvane.webview;

import android.content.Context;
import android.view.View;
import android.webkit.ValueCallback;

// Stand-in for the WindVane interface IWVWebView: what the bridge needs of a page host (a web
// view, or the app's script hosts that stand for one).
public interface IWVWebView {
    void loadUrl(String url);

    String getUrl();

    Context getContext();

    Context _getContext();

    boolean _post(Runnable runnable);

    void evaluateJavascript(String script);

    default void evaluateJavascript(String script, ValueCallback<String> callback) {
        evaluateJavascript(script);
        if (callback != null) {
            callback.onReceiveValue(null);
        }
    }

    void fireEvent(String eventId, String data);

    void addJsObject(String name, Object object);

    Object getJsObject(String name);

    String getUserAgentString();

    void setUserAgentString(String userAgent);

    String getDataOnActive();

    void setDataOnActive(String data);

    boolean back();

    void refresh();

    void clearCache();

    void showLoadingView();

    void hideLoadingView();

    /** How many pages this host has loaded. */
    default int getPageLoadedCount() { return 0; }

    /** Whether every URL may open here (without the URL config check). */
    default boolean allowAllOpen() { return false; }

    default View getView() {
        return this instanceof View ? (View) this : null;
    }
}
