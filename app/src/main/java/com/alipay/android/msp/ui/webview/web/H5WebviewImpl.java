/*
 * Wraps one IWebView built by WebViewFactory and adds a layer around it: settings and user agent,
 * client proxies, a JS bridge for script callbacks, and a plugin manager that receives page
 * events. The constructor's steps depend on their order, since the chrome proxy needs the bridge
 * and the plugins built by reflection at the end need the manager and a fully set-up instance.
 * Most IH5WebView calls pass straight to the inner view, except loadUrl, which may run auto-login
 * first and load only on success. destroy tears down the plugins, the bridge and the view in that
 * order, and the object must not be used afterwards.
 */
package com.alipay.android.msp.ui.webview.web;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.ValueCallback;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.belrevia.Dog;
import com.alipay.android.msp.ui.webview.auth.AliAutoLoginManager;
import com.alipay.android.msp.ui.webview.auth.AutoLoginCallback;
import com.alipay.android.msp.ui.webview.auth.AutoLoginResult;
import com.alipay.android.msp.ui.webview.jsbridge.H5Event;
import com.alipay.android.msp.ui.webview.jsbridge.JsBridgeImpl;
import com.alipay.android.msp.ui.webview.jsbridge.JsScriptLoader;
import com.alipay.android.msp.ui.webview.plugin.H5Plugin;
import com.alipay.android.msp.ui.webview.plugin.H5PluginManager;
import com.alipay.android.msp.utils.LogUtil;

import java.lang.reflect.Constructor;
import java.util.Map;

public class H5WebviewImpl implements IH5WebView {
    /**
     * Constructor context, passed to plugins in dispatchEvent and used for the login and version
     * lookups. destroy sets it to null.
     */
    private Context        mContext;
    /**
     * Inner view that every delegating call uses. It is null after destroyWebView, so a call made
     * after destroy throws.
     */
    private IWebView       mWebView;
    private H5PluginManager mH5PluginManager;
    private JsBridgeImpl mJsBridge;
    private Bundle         mParams;
    private JsScriptLoader mJsScriptLoader;

    static {
        Dog.watch(311, "com.alipay.android.app:minipaysdk");
    }

    public H5WebviewImpl(Context context, Bundle params) {
        mContext = context;
        mParams = params;

        // Only the exact value yes asks the factory for the system view. A null bundle or any
        // other value passes false.
        String useSysWebView = (params != null) ? params.getString("useSysWebView", "no") : "no";
        mWebView = WebViewFactory.inst().createWebView(context, "yes".equals(useSysWebView));
        mJsScriptLoader = new JsScriptLoader();
        mH5PluginManager = new H5PluginManager();
        // The bridge has to exist before the chrome proxy below, which receives it.
        mJsBridge = new JsBridgeImpl(this);

        IWebSettings webSettings = mWebView.getWebSettings();
        // Script must be enabled for the JS bridge and the plugins to work at all.
        webSettings.setJavaScriptEnabled(true);

        // 禁用密码明文存储
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setSavePassword(false);

        setWebViewClient(new WebViewClientProxy(this));
        setWebChromeClient(new WebChromeClientProxy(this, mJsBridge));
        H5BridgePolicy.negotiate();

        // On API 11 through 16 the platform WebView registers these named Java objects on its own,
        // and removing them keeps page script from calling into them. From API 17 on, script can
        // reach only annotated methods, so the step is limited to that range.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB &&Build.VERSION.SDK_INT<Build.VERSION_CODES.JELLY_BEAN_MR1) {
            removeJavascriptInterface("searchBoxJavaBridge_");
            removeJavascriptInterface("accessibility");
            removeJavascriptInterface("accessibilityTraversal");
        }

        // User agent, long-press handling and plugins come last, once settings and clients are in
        // place. The plugins receive this instance through their constructors.
        initUserAgent();
        initView(params);
        initH5Plugins();
    }

    /**
     * A null bundle skips the listener, so long-press keeps its default handling only when no
     * params were given.
     */
    private void initView(Bundle params) {
        if (params == null) {
            return;
        }
        // 消费长按事件
        mWebView.getView().setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View view) {
                return true;
            }
        });
    }

    /**
     * Appends an SDK token, two app tokens that carry the host version name, and a language tag to
     * the view's own user agent. If the version lookup fails, the tokens carry an empty version.
     * Any throw leaves the user agent unchanged, because the setter runs last.
     */
    private void initUserAgent() {
        try {
            IWebSettings webSettings = mWebView.getWebSettings();
            String orginUA = webSettings.getUserAgentString();
            String newUA = orginUA + " AlipaySDK_mini/10.8.46.1";
            String taobaoVersion = H5Utils.getClientVersion(mContext);
            newUA += " AliApp(TB/" + taobaoVersion + ") TaobaoClient/" + taobaoVersion + " Language/zh-Hans";
            webSettings.setUserAgentString(newUA);
        } catch (Throwable t) {
            LogUtil.printExceptionStackTrace(t);
        }
    }

    /**
     * A throw while starting auto-login becomes a result with code 1001, so the callback still
     * runs. loadUrl treats any code other than 1000 as failure and does not load.
     */
    private void autoLogin(final String url, AutoLoginCallback callback) {
        try {
            // 支持自动登录
            AliAutoLoginManager.inst().autoLoginAlipay(mContext, false, callback);
        } catch (Throwable e) {
            if (callback != null) {
                AutoLoginResult result = new AutoLoginResult();
                result.resultCode = "1001";
                callback.onAutoLogin(result);
            }
            LogUtil.printExceptionStackTrace(e);
        }
    }

    /**
     * Returns the inner view's context, which may differ from the constructor context held in
     * mContext.
     */
    @Override
    public Context getContext() {
        return mWebView.getView().getContext();
    }

    @Override
    public Bundle getParams() {
        return mParams;
    }

    @Override
    public void loadUrl(final String url) {
        // For a URL that qualifies for auto-login, the load is deferred to the callback and
        // happens only on code 1000. A null result or any other code leaves the page unloaded, and
        // nothing is reported here.
        if (AliAutoLoginManager.inst().canAutoLogin(url)) {
            // 支持自动登录
            autoLogin(url, new AutoLoginCallback() {
                @Override
                public void onAutoLogin(AutoLoginResult result) {
                    if (result != null && TextUtils.equals(result.resultCode, "1000")) {
                        mWebView.loadUrl(url);
                    }
                }
            });
        } else {
            mWebView.loadUrl(url);
        }
    }

    @Override
    public void loadUrl(final String url, final Map<String, String> additionalHttpHeaders) {
        // Same auto-login gate as the single-argument loadUrl, with the extra headers carried into
        // the deferred load.
        if (AliAutoLoginManager.inst().canAutoLogin(url)) {
            // 支持自动登录
            autoLogin(url, new AutoLoginCallback() {
                @Override
                public void onAutoLogin(AutoLoginResult result) {
                    if (result != null && TextUtils.equals(result.resultCode, "1000")) {
                        mWebView.loadUrl(url, additionalHttpHeaders);
                    }
                }
            });
        } else {
            mWebView.loadUrl(url, additionalHttpHeaders);
        }
    }

    @Override
    public void loadData(String data, String mimeType, String encoding) {
        mWebView.loadData(data, mimeType, encoding);
    }

    @Override
    public void loadDataWithBaseURL(String baseUrl, String data, String mimeType,
                                    String encoding, String historyUrl) {
        mWebView.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }

    @Override
    public String getUrl() {
        return mWebView.getUrl();
    }

    @Override
    public void reload() {
        mWebView.reload();
    }

    @Override
    public View getView() {
        return mWebView.getView();
    }

    @Override
    public int getCoreType() {
        return mWebView.getCoreType();
    }

    @Override
    public void setWebViewClient(IWebViewClient webViewClient) {
        mWebView.setWebViewClient(webViewClient);
    }

    @Override
    public void setWebChromeClient(com.alipay.android.app.ui.webview.web.IWebChromeClient webChromeClient) {
        mWebView.setWebChromeClient(webChromeClient);
    }

    @Override
    public IWebSettings getWebSettings() {
        return mWebView.getWebSettings();
    }

    /**
     * Plugins and the bridge are released while the view still exists, then the view is blanked,
     * detached and destroyed. A second call runs the plugin and bridge teardown again but skips
     * the view, which is already null.
     */
    @Override
    public void destroy() {
        mH5PluginManager.onDestroy();
        mJsBridge.onDestroy();
        destroyWebView();

        mContext = null;
    }

    @Override
    public void removeJavascriptInterface(String name) {
        mWebView.removeJavascriptInterface(name);
    }

    @Override
    public void callJsBack(JSONObject data, String callbackId) {
        mJsBridge.callJsBack(data, callbackId, false);
    }

    @Override
    public void callJsBack(org.json.JSONObject data, String callbackId) {
        mJsBridge.callJsBack(data, callbackId, false);
    }

    @Override
    public void callJsBackWithCallbackKept(JSONObject data, String callbackId) {
        mJsBridge.callJsBack(data, callbackId, true);
    }

    @Override
    public void evaluateJavascript(String script, ValueCallback<String> resultCallback) {
        mWebView.evaluateJavascript(script, resultCallback);
    }

    @Override
    public boolean dispatchEvent(H5Event event) {
        return mH5PluginManager.dispatch(mContext, event);
    }

    @Override
    public void loadJsBridge() {
        mJsScriptLoader.loadJsBridge(this);
    }

    @Override
    public void resetJsBridge() {
        mJsScriptLoader.resetJsBridge();
    }

    @Override
    public void register(H5Plugin plugin) {
        // Null plugins are skipped, since getPluginForH5 returns null for any class it cannot
        // build.
        if (plugin == null) {
            return;
        }

        mH5PluginManager.register(plugin);
    }

    /**
     * Each plugin is loaded by class name and registered in this order. A class that is missing or
     * cannot be built is logged and skipped, so the view runs with whichever of the seven load.
     */
    private void initH5Plugins() {
        register(getPluginForH5("com.alipay.android.msp.ui.webview.plugin.H5BridgePlugin"));
        register(getPluginForH5("com.alipay.android.msp.ui.webview.plugin.H5AutoLoginPlugin"));
        register(getPluginForH5("com.alipay.android.msp.ui.webview.plugin.H5SchemePlugin"));
        register(getPluginForH5("com.alipay.android.msp.ui.webview.plugin.H5RpcPlugin"));
        register(getPluginForH5("com.alipay.android.msp.ui.webview.plugin.H5NotifyPlugin"));
        register(getPluginForH5("com.alipay.android.msp.ui.webview.plugin.H5ToastPlugin"));
        register(getPluginForH5("com.alipay.android.msp.ui.webview.plugin.H5MtopPlugin"));
    }

    /**
     * The class needs a public constructor that takes IH5WebView, because getConstructor finds
     * only public ones. This instance is passed in, which is why plugin setup comes last in the
     * constructor.
     */
    private H5Plugin getPluginForH5(String tplPluginClass) {
        try {
            Class clz = Class.forName(tplPluginClass);
            Constructor c = clz.getConstructor(IH5WebView.class);
            return (H5Plugin) c.newInstance(this);
        } catch (Throwable e) {
            LogUtil.printExceptionStackTrace(e);
            return  null;
        }
    }

    private void destroyWebView() {
        if (mWebView == null)
            return;

        try {
            // The blank page goes through this class's loadUrl, and so through the auto-login
            // check, followed by a reload. Both run before the view is detached.
            loadUrl("about:blank");
            reload();

            // 一定要从parent view中remove掉
            View webView = mWebView.getView();
            ViewParent parent = webView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup)parent).removeView(webView);
            }
        } catch (Throwable e) {
            LogUtil.printExceptionStackTrace(e);
        }

        // destroy sits outside the try, so the view is released even if blanking or detaching
        // threw.
        mWebView.destroy();
        mWebView = null;
    }
}
