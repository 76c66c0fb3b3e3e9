/*
 * Decides how URLs that a web view is about to load should be handled, and keeps three lists used
 * for those checks: product hosts, native hosts and title black-list entries. The lists are JSON
 * arrays read from online settings, and when a list is empty they are reloaded, with an assets
 * file as a second fallback for the product and native lists. actionToUrl tries handlers in a
 * fixed order: out-flow handling, device schemes (tel, geo, mailto, sms), Alipay or Taobao app
 * schemes, the out-flow scene, and finally http(s) URLs. Those URLs are rewritten through Nav and
 * the product-host conversion, then opened natively. actionToAliPayTrade passes a URL to the
 * Alipay H5 pay interceptor, with the session id sent as headers.
 */
package com.alibaba.wireless.zenlarex.intercepter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.wireless.R;
import com.alibaba.wireless.adapter.IntentPackageAdapter;
import com.alibaba.wireless.valrilor.outflow.OutFlowManager;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.util.AliOnLineSettings;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.zenlarex.config.AliWVCommonConfig;
import com.alibaba.wireless.zenlarex.monitor.AliPelsaNix;
import com.alibaba.wireless.zenlarex.monitor.WVAbsTracing;
import com.alibaba.wireless.zenlarex.util.AliWvFileUtil;
import com.alibaba.wireless.zenlarex.web.AliWebView;
import com.alipay.android.app.pay.H5PayInterceptor;
import com.alipay.android.msp.model.H5PayCallback;
import com.alipay.android.msp.model.H5PayResultModel;
import com.uc.webview.export.WebView;

import java.util.HashMap;
import java.util.List;

public class UrlConfig {
    /**
     * These keys name the online-settings entries and also the matching fields of the JSON object
     * in the assets file.
     */
    private final String WING_PRODUCT_URL = "wing_product_url";
    private final String NATIVE_PRODUCT_URL = "native_product_url";
    private final String TITLE_BLACK_LIST = "title_black_url";
    private final String LOCAL_CONFIG_FILE = "wingwebproduct";

    private static final String TAG = "UrlConfig";
    /**
     * Created lazily by the synchronized getInstance, so every caller shares the same three lists.
     */
    private static UrlConfig instance = null;

    /**
     * All three arrays are compared against a parsed URL host; mBlackTitleArray entries are also
     * used as regular expressions in isBlackUrl. The code treats null as "not loaded".
     */
    private JSONArray mWingUrlArray;
    private JSONArray mNativeUrlArray;
    private JSONArray mBlackTitleArray;

    public static final String WING_WEB_ONLINE = "http://h5.m.1688.com/";
    public static final String WING_WEB_PRE = "http://pre.h5.m.1688.com/";
    public static final String WING_WEB_DAILY = "http://daily.h5.m.1688.com/";


    public static String WING_WEB_ONLINE_HOST = "h5.m.1688.com/";
    public static String WING_WEB_PRE_HOST = "pre.h5.m.1688.com/";
    public static String WING_WEB_DAILY_HOST = "daily.h5.m.1688.com/";

    /**
     * Running init here means the lists are already filled from online settings when getInstance
     * first returns.
     */
    private UrlConfig() {
        init();
    }

    public static synchronized UrlConfig getInstance() {
        if (instance == null) {
            instance = new UrlConfig();
        }
        return instance;
    }

    /**
     * Overwrites all three arrays at once, even ones that were already loaded, with whatever the
     * settings hold right now.
     */
    public void init() {

        String pUrls = AliOnLineSettings.instance().getOnlineEnvStr(WING_PRODUCT_URL);
        String nUrls = AliOnLineSettings.instance().getOnlineEnvStr(NATIVE_PRODUCT_URL);
        String titleUrls = AliOnLineSettings.instance().getOnlineEnvStr(TITLE_BLACK_LIST);

        mWingUrlArray = JSONArray.parseArray(pUrls);
        mNativeUrlArray = JSONArray.parseArray(nUrls);
        mBlackTitleArray = JSONArray.parseArray(titleUrls);
    }

    @Deprecated
    public boolean isProduct(String url) {
        if (mWingUrlArray == null || mWingUrlArray.size() == 0) {
            this.init();
        }

        if (mWingUrlArray == null || mWingUrlArray.size() == 0) {
            this.initConfigFromAssert();
        }

        if (TextUtils.isEmpty(url) || mWingUrlArray == null) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        return mWingUrlArray.contains(host);
    }

    /**
     * The asset must hold a JSON object with the three keys. If parsing throws part way through,
     * the stack trace is printed and arrays already assigned keep their new values.
     */
    private void initConfigFromAssert() {
        String defaultConfig = AliWvFileUtil.readAssets(LOCAL_CONFIG_FILE);

        try {
            JSONObject object = JSONObject.parseObject(defaultConfig);

            mWingUrlArray = JSONArray.parseArray(object.getString(WING_PRODUCT_URL));
            mNativeUrlArray = JSONArray.parseArray(object.getString(NATIVE_PRODUCT_URL));
            mBlackTitleArray = JSONArray.parseArray(object.getString(TITLE_BLACK_LIST));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same two-stage loading and exact-host match as isProduct, but against the native list.
     */
    public boolean isNative(String url) {
        if (mNativeUrlArray == null || mNativeUrlArray.size() == 0) {
            this.init();
        }

        if (mNativeUrlArray == null || mNativeUrlArray.size() == 0) {
            this.initConfigFromAssert();
        }

        if (TextUtils.isEmpty(url) || mNativeUrlArray == null) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        return mNativeUrlArray.contains(host);
    }

    /**
     * Appends to the in-memory list only, after making sure it is loaded, and does not filter
     * duplicates. isNative compares entries with the parsed host, so only host strings added here
     * can ever match.
     */
    public void addNativeUrl(List<String> urls) {
        if (mNativeUrlArray == null || mNativeUrlArray.size() == 0) {
            this.init();
        }

        if (mNativeUrlArray == null || mNativeUrlArray.size() == 0) {
            this.initConfigFromAssert();
        }

        if (urls == null) {
            return;
        }
        if (mNativeUrlArray != null) {
            mNativeUrlArray.addAll(urls);
        }
    }

    /**
     * Non-product URLs come back unchanged, and product URLs are rewritten by convertUrl.
     */
    public String convertUrlToWingWeb(String url) {
        if (!isProduct(url)) {
            return url;
        }
        return convertUrl(url);
    }

    /**
     * For tel, geo and mailto, a failure to start the activity is logged and the method moves on;
     * no later prefix matches, so it returns false. Only a successful launch is reported to
     * OutFlowManager and returns true.
     */
    public boolean customSchemeAction(Context context, WebView webView, String url) {

        if (url.startsWith("tel:")) {
            try {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setData(Uri.parse(url));
                IntentPackageAdapter.startActivity(context, intent);
                OutFlowManager.getInstance().reportSchemeEvent("tel", "电话", url, webView.getUrl());
                return true;
            } catch (Exception e) {
                Log.e(TAG, "actionToUrl: tel:" + e.getMessage());
            }
        }

        if (url.startsWith("geo:")) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setData(Uri.parse(url));
                IntentPackageAdapter.startActivity(context, intent);
                OutFlowManager.getInstance().reportSchemeEvent("geo", "地图", url, webView.getUrl());
                return true;
            } catch (Exception e) {
                Log.e(TAG, "actionToUrl: geo:" + e.getMessage());
            }
        }

        if (url.startsWith("mailto:")) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setData(Uri.parse(url));
                IntentPackageAdapter.startActivity(context, intent);
                OutFlowManager.getInstance().reportSchemeEvent("mailto", "邮箱", url, webView.getUrl());
                return true;
            } catch (Exception e) {
                Log.e(TAG, "actionToUrl: mailto:" + e.getMessage());
            }
        }

        if (url.startsWith("sms:")) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                // The phone number is the text between the 4-character "sms:" prefix and the first
                // '?'. For "sms:10086?body=hi" this gives "10086", and "hi" is sent as sms_body.
                int paramsBegin = url.indexOf('?');
                String phoneNumber;
                if (paramsBegin == -1) {
                    phoneNumber = url.substring(4);
                } else {
                    phoneNumber = url.substring(4, paramsBegin);

                    Uri uri = Uri.parse(url);
                    String query = uri.getQuery();
                    if (query != null) {
                        // Only a query that starts with "body=" is used, and everything after it
                        // becomes the body. For "body=a&x=b" the body is "a&x=b".
                        if (query.startsWith("body=")) {
                            String body = query.substring(5);
                            intent.putExtra("sms_body", body);
                        }
                    }
                }
                intent.setData(Uri.parse("sms:" + phoneNumber));
                intent.putExtra("address", phoneNumber);
                intent.setType("vnd.android-dir/mms-sms");
                IntentPackageAdapter.startActivity(context, intent);
                OutFlowManager.getInstance().reportSchemeEvent("sms", "短信", url, webView.getUrl());
                return true;
            } catch (Exception e) {
                Log.e(TAG, "actionToUrl: sms:" + e.getMessage());
                return false;
            }
        }

        return false;
    }

    /**
     * Every path through this method returns true; failures in the earlier handlers only fall
     * through to the next one. The order matters: out-flow handling gets the first chance, before
     * any scheme or http handling.
     */
    public boolean actionToUrl(Context context, WebView webView, String url) {
        try {
            Uri uri = Uri.parse(url);
            if (OutFlowManager.getInstance().tryOpenOutFlow(uri, webView.getUrl())) {
                return true;
            }
        } catch (Exception e) {
            Log.e(TAG, "actionToUrl: tryOutFlow:" + e.getMessage());
        }

        if (customSchemeAction(context, webView, url)) {
            return true;
        }

        // "taobaotravel" also starts with "taobao", so it enters this branch; the inner check only
        // picks its report label.
        if (url.startsWith("alipays") || url.startsWith("taobao")) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setData(Uri.parse(url));
                IntentPackageAdapter.startActivity(context, intent);
                if (url.startsWith("alipays")) {
                    OutFlowManager.getInstance().reportSchemeEvent("alipays", "支付宝", url, webView.getUrl());
                } else if (url.startsWith("taobaotravel")) {
                    OutFlowManager.getInstance().reportSchemeEvent("taobaotravel", "飞猪", url, webView.getUrl());
                } else {
                    OutFlowManager.getInstance().reportSchemeEvent("taobao", "淘宝", url, webView.getUrl());
                }
                return true;
            } catch (Exception e) {
                Log.e(TAG, "actionToUrl: alipays or taobao:" + e.getMessage());
            }
        }

        // When the current page is in an out-flow scene, any remaining URL is handed to
        // tryOpenOutFlow, and its result is ignored.
        if (OutFlowManager.getInstance().matchesScene(webView.getUrl()) && !TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            OutFlowManager.getInstance().tryOpenOutFlow(uri, webView.getUrl());
            return true;
        }
        if (url.startsWith("http://") || url.startsWith("https://")) {
            String targetUrl = url;
            // mellerel URLs skip both the Nav rewrite and the product-host conversion.
            if (url.contains("mellerel")) {
                // winport不走本地nav
                targetUrl = url;
            } else {
                // The Nav result is used only if it is still http(s); otherwise the original URL
                // is kept. The product check looks at the original URL, but the conversion is
                // applied to the possibly rewritten targetUrl.
                String navTargetUrl = UrlConfig.getInstance().disposeUrlByNav(url);
                if (navTargetUrl.startsWith("http://") || navTargetUrl.startsWith("https://")) {
                    targetUrl = navTargetUrl;
                }
                if (UrlConfig.getInstance().isProduct(url)) {
                    targetUrl = UrlConfig.getInstance().convertUrl(targetUrl);
                }
            }
            // The hosting activity is finished before navigation starts, and only when the web
            // view is an AliWebView whose context is an Activity.
            if (webView instanceof AliWebView && ((AliWebView) webView).getCurrentContext() instanceof Activity) {
                Activity activity = (Activity) ((AliWebView) webView).getCurrentContext();
                if (isFinishPerActivity((AliWebView) webView, targetUrl) || AliWVCommonConfig.getInstance().closeAfterOverride(targetUrl)) {
                    activity.finish();
                }
            }
            Navn.from().to(Uri.parse(targetUrl));
            AliPelsaNix.INSTANCE().urlNativeRedirect(url, targetUrl);
            // A per-view tracing object, stored as a view tag, also records the redirect when it
            // is present.
            WVAbsTracing tracing = (WVAbsTracing) webView.getTag(R.id.webview_tracing_id);
            if (tracing != null) {
                tracing.urlNativeRedirect(url, targetUrl);
            }
        }
        return true;
    }

    /**
     * Returns the first dot-separated label of the host, for example "detail" for
     * "detail.m.1688.com". An empty URL returns null.
     */
    public String getProductKey(String url) {
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            String host = uri.getHost();
            String[] split = host.split("\\.");
            return split[0];
        }
        return null;
    }

    public String convertUrl(String url) {
        String target = url;
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            String scheme = uri.getScheme();
            String host = uri.getHost();
            target = url.replace(host, WING_WEB_ONLINE_HOST + getProductKey(url));
        }
        return target;
    }

    /**
     * Returns the Nav conversion as is; an alarm carrying both URLs is committed only when the
     * conversion changed a non-null URL.
     */
    public String disposeUrlByNav(String url) {
        String tempUrl = com.alibaba.wireless.nav.Nav.from(null).convertUrlForZenlarex(url);
        if (url != null && !url.equals(tempUrl)) {
            AppMonitor.Alarm.commitSuccess("H5Monitor", "disposeUrlByNav", "original:" + url + ",result:" + tempUrl);
        }
        return tempUrl;
    }


    //判断是否是黑名单
    public boolean isBlackTitle(String url) {
        if (mBlackTitleArray == null || mBlackTitleArray.size() == 0) {
            this.init();
        }

        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (mBlackTitleArray != null) {
            Uri uri = Uri.parse(url);
            String host = uri.getHost();
            return mBlackTitleArray.contains(host) || isBlackUrl(url);
        }

        return false;
    }

    private boolean isBlackUrl(String url) {
        if (url.indexOf('?') != -1) url = url.substring(0, url.indexOf('?'));
        if (mBlackTitleArray != null && !TextUtils.isEmpty(url)) {
            for (int i = 0; i < mBlackTitleArray.size(); i++) {
                String reg = mBlackTitleArray.getString(i);
                if (url.matches(reg)) {
                    return true;
                }
            }
        }
        return false;
    }


    public String convertUrlForWingWeb(String url) {
        Uri uri = Uri.parse(url);
        String path = uri.getHost();
        String protocol = uri.getScheme();
        return url;
    }

    /**
     * True only when the running package name equals the seller package string.
     */
    public static boolean isSeller() {
        return "com.alibaba.wireless.seller".equals(AppUtil.getPackageName());
    }

    /**
     * Closes the current page when the view is flagged to close after a new page, when its last
     * URL was on the QR host, or when the target is the Taobao QR login check page.
     */
    private static boolean isFinishPerActivity(AliWebView webView, String url) {
        if (webView == null) {
            return false;
        }
        // 多次页面跳转或者指定网页会清空当前页面
        return webView.isCloseAfterNewPage()
                || (webView.getLastUrl() != null && webView.getLastUrl().startsWith("https://qr.1688.com"))
                || (!TextUtils.isEmpty(url) && url.startsWith("https://login.m.taobao.com/qrcodeCheck.htm"));
    }

    /**
     * Takes the Activity from the context, or else from the AliWebView's context; with neither, it
     * returns false and the interceptor is never created. A null session id is sent as an empty
     * token, and the return value is the interceptor's own result.
     */
    public boolean actionToAliPayTrade(Context context, WebView webView, String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        final Activity activity;
        if (context instanceof Activity) {
            activity = (Activity) context;
        } else if (webView instanceof AliWebView && ((AliWebView) webView).getWebViewContext() instanceof Activity) {
            activity = (Activity) ((AliWebView) webView).getWebViewContext();
        } else {
            activity = null;
        }
        if (activity == null) {
            return false;
        }
        H5PayInterceptor payInterceptor = new H5PayInterceptor(activity);
        HashMap<String, String> headers = new HashMap<>();
        String sid = AliMemberHelper.getService().getSid();
        headers.put("user_token", sid == null ? "" : sid);
        headers.put("user_token_type", "tbsid");
        return payInterceptor.payInterceptorWithUrl(url, new H5PayCallback() {
            @Override
            public void onPayResult(H5PayResultModel result) {
                // Without a return URL the pay page stays open. Otherwise the app navigates to
                // that URL and finishes the activity.
                String returnUrl = result.getReturnUrl();
                if (TextUtils.isEmpty(returnUrl)) {
                    return;
                }
                Navn.from(activity).to(Uri.parse(returnUrl));
                activity.finish();
            }
        }, headers);

    }

}
