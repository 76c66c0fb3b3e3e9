/*
 * Meets the IWVWebView interface without any real view, so bridge plugins can run outside a page.
 * It keeps only the Context it was given and builds a user agent string from build and app values.
 * The other methods do nothing, or return false or null.
 */
package com.alibaba.wireless.rehoboam.bridgeadapter;

import android.content.Context;
import android.os.Build;
import android.taobao.windvane.webview.IWVWebView;
import android.view.View;
import android.webkit.ValueCallback;

import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.util.AppUtil;

public class FackWebView implements IWVWebView {
    /**
     * This is the only state. Both _getContext and getContext return it.
     */
    private Context mContext;

    static {
        Dog.watch(108, "com.alibaba.wireless:divine_ai");
        Dog.watch(72, "com.taobao.android:zenlarex");
    }

    public FackWebView(Context context) {
        mContext = context;
    }

    @Override
    public void loadUrl(final String url) {

    }

    @Override
    public void fireEvent(final String event, final String eventData) {

    }

    @Override
    public boolean _post(final Runnable runnable) {
        return false;
    }

    @Override
    public Context _getContext() {
        return this.mContext;
    }

    @Override
    public Context getContext() {
        return this.mContext;
    }

    @Override
    public View getView() {
        // There is no View, so callers that use the view must cope with null.
        return null;
    }

    @Override
    public boolean back() {
        return false;
    }

    @Override
    public void refresh() {

    }

    @Override
    public String getUrl() {
        // With no page loaded, there is no URL to report.
        return null;
    }

    @Override
    public void setDataOnActive(final String key) {

    }

    /**
     * setDataOnActive discards its key, so this always returns null.
     */
    @Override
    public String getDataOnActive() {
        return null;
    }

    @Override
    public void evaluateJavascript(final String js) {

    }

    /**
     * The callback is never invoked, so callers waiting on a script result get nothing.
     */
    @Override
    public void evaluateJavascript(final String js, final ValueCallback<String> callback) {

    }

    @Override
    public void clearCache() {

    }

    @Override
    public String getUserAgentString() {
        // The release and manufacturer follow "JS_ENV_V8" with no spaces. For example, release 13,
        // maker "Maker" and version 1.2.3 give "...JS_ENV_V813Maker AliApp(1688/1.2.3)
        // ZenlaRex/8.0.0".
        return "Mozilla/5.0 (Linux; U; JS_ENV_V8" + Build.VERSION.RELEASE + Build.MANUFACTURER + " AliApp(1688/" + AppUtil.getVersionName() + ") ZenlaRex/8.0.0";
    }

    @Override
    public void setUserAgentString(final String userAgent) {

    }

    @Override
    public void addJsObject(final String objName, final Object jsObject) {

    }

    /**
     * addJsObject stores nothing, so every lookup returns null, whatever name was added before.
     */
    @Override
    public Object getJsObject(final String objName) {
        return null;
    }

    @Override
    public void showLoadingView() {

    }

    @Override
    public void hideLoadingView() {

    }
}
