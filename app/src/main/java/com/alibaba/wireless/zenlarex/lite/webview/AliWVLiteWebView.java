/*
 * Extends the WindVane UC web view with a setup that every constructor runs: view clients, bridge
 * plugins, file and media settings, hidden scrollbars, a tagged user agent, a UI model, a network
 * delegate, an API auth manager and early global scripts. Each loadUrl, postUrl or
 * loadDataWithBaseURL call first passes the domain check in isUrlForbidden, then applies the
 * debugging switch and the one-time UC settings before the parent loads. destroy reports the core
 * type and URL, then releases the auth manager.
 */
package com.alibaba.wireless.zenlarex.lite.webview;

import android.content.Context;
import android.net.Uri;
import android.taobao.windvane.WindVaneSDK;
import android.taobao.windvane.config.GlobalConfig;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.taobao.windvane.jsbridge.WVJsbridgeService;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import process.ProcessInfoProvider;

import com.alibaba.wireless.zenlarex.lite.auth.AliWVApiAuthManager;

import com.alibaba.wireless.nav.Interceptor;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.ToastUtils;
import com.alibaba.wireless.zenlarex.lite.auth.IAuthenticator;
import com.alibaba.wireless.zenlarex.script.AliWVGlobalScriptsManager;
import com.uc.webview.export.WebSettings;
import com.uc.webview.export.WebView;
import com.uc.webview.export.extension.INetworkDelegate;

import java.util.HashMap;
import java.util.Map;

import app.nav.intercept.WhiteListInterceptor;

import logging.GlobalFlags;

import app.config3.InitDataConfig;

import app.misc2.JsBridgePluginRegistry;

import app.webview3.NavNetworkDelegate;
import app.webview3.NavWebViewClient;
import app.webview3.PermissionWebChromeClient;
import app.webview3.WebViewUiModel;

/**
 * 标准化集团WV容器
 */
public class AliWVLiteWebView extends WVUCWebView implements IAuthenticator {
    private static final String TAG = "AliWVLiteWebView";

    /**
     * Set during construction; destroy releases it and then sets it to null.
     */
    @Nullable
    private AliWVApiAuthManager mApiAuthManager;

    static {
        // Runs once when the class loads, before any instance is built.
        ProcessInfoProvider.ensureInitialized();
    }

    public AliWVLiteWebView(Context context) {
        super(context);
        // All four constructors call init after the parent constructor, so every path gets the
        // same setup.
        init();
    }

    public AliWVLiteWebView(Context context, Map<String, String> coreEvent) {
        super(context, coreEvent);
        init();
    }

    public AliWVLiteWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AliWVLiteWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setWebViewClient(new NavWebViewClient(_getContext()));
        setWebChromeClient(new PermissionWebChromeClient(_getContext()));

        JsBridgePluginRegistry.getInstance().loadJsBridgePlugins();

        WebSettings settings = getSettings();
        // File access stays on, while script from file URLs is barred from other origins and from
        // other files.
        settings.setAllowFileAccess(true);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setMediaPlaybackRequiresUserGesture(false);

        getCoreView().setVerticalScrollBarEnabled(false);
        getCoreView().setHorizontalScrollBarEnabled(false);
        getCoreView().setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

        checkAndUpdateUA();


        //Window设置
        WebViewUiModel windowUiModel = new WebViewUiModel(_getContext(), this);
        setWvUIModel(windowUiModel);

        // The network delegate is installed only when the core type is not 2, the same value that
        // makes setUCSetting skip its work.
        if (WebView.getCoreType() != 2) {
            INetworkDelegate.Instance.set(7, new NavNetworkDelegate());
        }

        (mApiAuthManager = new AliWVApiAuthManager()).init();
        injectJsEarly(AliWVGlobalScriptsManager.joinScripts(_getContext(), null,
                AliWVGlobalScriptsManager.algorithmProviders));
    }

    private void checkAndUpdateUA() {
        WebSettings setting = getSettings();
        String ua = setting.getUserAgentString();
        if(ua == null){
            ua = "";
        }
        StringBuilder uaSuffix = new StringBuilder(ua);
        if (!ua.contains("A2U/x")) {
            uaSuffix.append(" A2U/x");
        }
        String appName = GlobalConfig.getInstance().getAppTag();
        String appVersion = GlobalConfig.getInstance().getAppVersion();
        if (!uaSuffix.toString().contains("AliApp") && !TextUtils.isEmpty(appName)) {
            // In the package named here, the app tag is replaced by a fixed name and the package's
            // own version name.
            if ("com.alibaba.wireless".equals(AppUtil.getPackageName())) {
                appName = "1688";
                appVersion = AppUtil.getVersionName();
            }
            uaSuffix.append(" AliApp(").append(appName).append("/").append(appVersion).append(") UCBS/2.11.1.1 TTID/").append(AppUtil.getTTID());
            uaSuffix.append(" ZenlaRex/8.5.0");
        }
        // A failure to set the user agent is caught, so the rest of init still runs.
        try {
            setting.setUserAgentString(uaSuffix.toString());
        } catch (Exception e) {
            android.taobao.windvane.jsbridge.a_2.f(e, new StringBuilder("update and check UA exception "), TAG);
        }
    }

    /**
     * When the build isn't flagged debuggable, the config key ali_wv_is_debuggable (false by
     * default) can turn web contents debugging on; nothing here turns it off. Every load calls
     * this, so a config change takes effect at the next load.
     */
    private void checkDebuggable() {
        if (!GlobalFlags.isDebuggable()) {
            if (InitDataConfig.getInstance().getBoolean("ali_wv_is_debuggable", false)) {
                WebView.setWebContentsDebuggingEnabled(true);
            }
        }
    }

    @Override
    public boolean needAuth() {
        return true;
    }

    /**
     * True only for hierarchical URIs whose scheme is exactly http or https; an opaque form such
     * as mailto:x, or a scheme such as file, gives false.
     */
    public boolean isHttpUrl(String url) {
        Uri uri = Uri.parse(url);
        if (uri != null && uri.isHierarchical()) {
            // 验证url scheme
            String scheme = uri.getScheme();
            return "http".equals(scheme) || "https".equals(scheme);
        }
        return false;
    }

    @Override
    public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        // 检查url是否合法
        if (isUrlForbidden(baseUrl)) {
            // Nothing is loaded, and the debugging and UC steps are skipped.
            return;
        }
        checkDebuggable();
        setUCSetting();
        super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }

    @Override
    public void loadUrl(String url) {
        // 检查url是否合法
        if (isUrlForbidden(url)) {
            return;
        }
        checkDebuggable();
        // 设置UC属性
        setUCSetting();
        super.loadUrl(url);
    }

    @Override
    public void postUrl(String url, byte[] postData) {
        // 检查url是否合法
        if (isUrlForbidden(url)) {
            return;
        }
        checkDebuggable();
        // 设置UC属性
        setUCSetting();
        super.postUrl(url, postData);
    }

    /**
     * In debuggable builds the check is off unless the config flag enableWhiteListInterceptor is
     * true. Otherwise only http and https URLs can be forbidden, and only when WindVaneSDK doesn't
     * trust them and the white list doesn't match; a forbidden URL is logged under code 9001 and a
     * toast is shown. Example: an untrusted, unlisted https URL returns true, while a file URL
     * returns false.
     */
    private boolean isUrlForbidden(String url) {
        if (GlobalFlags.isDebuggable() && !InitDataConfig.getInstance().getBoolean("enableWhiteListInterceptor")) {
            return false;
        }
        if (isHttpUrl(url) && !WindVaneSDK.isTrustedUrl(url) && !isInWhiteList(url)) {
            UTLog.customEvent("Zenlarex_Forbid_Url", "9001", url);
            ToastUtils.showToastSafe(0, "不支持该域名", false);
            return true;
        }
        return false;
    }

    /**
     * A null or empty URL, a white_list interceptor that is missing or of another type, and any
     * exception all count as not listed.
     */
    private boolean isInWhiteList(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri parse = null;
        try {
            parse = Uri.parse(url);
            Interceptor interceptor = Navn.from().getInterceptor("white_list");
            if (interceptor instanceof WhiteListInterceptor) {
                return ((WhiteListInterceptor) interceptor).matchesWhiteList(parse);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Set before the core and extension checks, so the body runs at most once per instance even
     * when it returns early; later loads never retry.
     */
    private boolean isSetUcSetting;
    private void setUCSetting() {
        if (isSetUcSetting) {
            return;
        }
        isSetUcSetting = true;
        if (WebView.getCoreType() == 2) {
            return;
        }
        if(getUCExtension() == null || getUCExtension().getUCSettings() == null){
            return;
        }
        getUCExtension().getUCSettings().setEnableFastScroller(false);
    }

    @Override
    public void destroy() {
        // 数据上报：WebView类型
        HashMap<String, String> params = new HashMap<>();
        params.put("coreType", String.valueOf(WebView.getCoreType()));
        params.put("url", getCurrentUrl());
        DataTrack.getInstance().customEvent("uccore", "coreType", params);

        // The auth manager is released after super.destroy and then nulled, so a second destroy
        // skips it.
        super.destroy();
        if (mApiAuthManager != null) {
            mApiAuthManager.destroy();
            mApiAuthManager = null;
        }
    }
}
