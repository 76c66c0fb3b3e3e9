/*
 * Handles window bridge calls from web pages: opening a page by URL, closing the current page, and
 * passing a message back to the page that opened it. execute runs the base plugin checks, parses
 * the JSON params and dispatches on the action name. startPage launches the target for result with
 * WINDOW_OPEN_REQUEST and registers a listener. sendMessage, called in the opened page, sets
 * WINDOW_SENDMESSAGE_RESULT_CODE with the payload under WINDOW_SENDMESSAGE_DATA. When the opened
 * page's Activity ends, that result matches the listener, which posts the payload to JS as an
 * "onMessage" event. The three public constants are the contract both ends must share.
 */
package com.alibaba.wireless.zenlarex.jsapi;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.standardmodal.WVStandardEventCenter;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.zenlarex.core.AliWvContext;
import com.alibaba.wireless.zenlarex.web.AliWebView;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import url.UrlHelper;

import wvutil.WVCallbackUtil;

public class AliWindowHandler extends BaseAliWvApiPlugin {

    /**
     * Intent extra key: sendMessage writes the JSON payload under it and the result listeners read
     * it back from the returned Intent.
     */
    public static final String WINDOW_SENDMESSAGE_DATA = "Window.sendMessage.data";

    /**
     * Request code used when startPage launches a page for result; the listeners drop results
     * carrying any other request code.
     */
    public static final int WINDOW_OPEN_REQUEST = 0x1389;

    /**
     * Result code set by sendMessage; a result reaches JS only when both this code and
     * WINDOW_OPEN_REQUEST match.
     */
    public static final int WINDOW_SENDMESSAGE_RESULT_CODE = 0x1771;

    // 关闭webview
    private static final String CLOSE_POP_WEBVIEW = "finish";
    /**
     * Extra key naming which pop web view the close broadcast is meant for, so a receiver can
     * match it against its own web view.
     */
    private static final String WEBVIEW_NAME = "webviewname";

    /**
     * A pop web view is closed by a local broadcast rather than by finishing an Activity. Any
     * other page finishes the hosting Activity and logs a back event, unless the Activity is
     * already finishing. The callback gets success on both paths. The non-pop path casts mContext
     * to Activity; if that cast fails, the exception reaches execute, which answers with
     * callback.error().
     */
    private boolean close(WVCallBackContext callback) {
        if (mWebView instanceof AliWebView && ((AliWebView) mWebView).isPop()) {
            Intent intent = new Intent(CLOSE_POP_WEBVIEW);
            intent.setPackage(AppUtil.getVersionName());
            if (mWebView instanceof AliWebView) {
                intent.putExtra(WEBVIEW_NAME, ((AliWebView) mWebView).objectToString());
            } else {
                intent.putExtra(WEBVIEW_NAME, mWebView.toString());
            }

            // LocalBroadcastManager delivers only inside this process, so only in-app receivers
            // registered for the "finish" action see the request.
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
        } else {
            if (!((Activity) mContext).isFinishing()) {
                ((Activity) mContext).finish();
                HashMap<String, String> properties = new HashMap<>(1);
                DataTrack.getInstance().customEvent("", "amug_back", properties);
            }
        }
        WVCallbackUtil.callSuccess(callback, null);
        return true;
    }

    /**
     * The whole params object is serialised as the result payload. It reaches the opener only once
     * this Activity finishes. If mContext is not an Activity, nothing is stored but success is
     * still reported.
     */
    private boolean sendMessage(JSONObject params, WVCallBackContext callback) {
        if (mContext instanceof Activity) {
            Intent intent = new Intent();
            intent.putExtra(WINDOW_SENDMESSAGE_DATA, params.toJSONString());
            ((Activity) mContext).setResult(WINDOW_SENDMESSAGE_RESULT_CODE, intent);
        }
        WVCallbackUtil.callSuccess(callback, null);
        return true;
    }

    private boolean openW(JSONObject params, WVCallBackContext callback) {
        AliWvContext webContext = ((AliWebView) mWebView).getAliWebContext();
        AliWebView aliWebView = webContext.getBaseWebview();
        webContext.getBaseContext();
        String url = params.getString("url");
        String method = params.getString("method");
        Boolean closeAfterOpen = params.getBoolean("closeAfterOpen");

        String data = params.getString("data");
        if (closeAfterOpen != null && closeAfterOpen) {
            if (!((Activity) mContext).isFinishing()) {
                ((Activity) mContext).finish();
            }
        }
        Intent intent = new Intent("com.alibaba.wirless.action.zenlarex");

        if (!"POST".equals(method)) {
            data = null;
        }
        url = UrlHelper.getInstance().processUrl(url);
        if (url.startsWith("http://storefront.example/page/index.htm") || url.startsWith("http://storefront.example/page/index/view.htm")
            || url.startsWith("https://storefront.example/page/index.htm") || url.startsWith("https://storefront.example/page/index/view.htm")) {
            // to mellerel
            intent.setAction("com.alibaba.wirless.action.mellerel.main");
        } else if (url.startsWith("http://webpages.example/mellerel/page/index.htm") //                to h5-native
            || url.contains("offers.example") // 特殊处理，路由到h5-native
            || UrlHelper.getInstance().isNativeRoute(url)
            || url.startsWith("https://webpages.example/mellerel/page/index.htm")) {
            // 本地路由
            Navn.from(mContext).to(Uri.parse(url));
            return true;
        } else {
            intent.setAction("com.alibaba.wirless.action.zenlarex");
        }

        if ("POST".equals(method)) {
            // 当url中存在”?“的时候，将“？”前面的部分作为url，“？”后面的url转化为JSON再去发送
            if (url.contains("?")) {
                int length = url.indexOf("?");
                String uri = url.substring(0, length);
                intent.putExtra("URL", uri);
                HashMap<String, String> map = parseParams(url);
                String s = JSON.toJSONString(map);
                intent.putExtra("PARAMS", s);
            } else {
                intent.putExtra("URL", url);
                intent.putExtra("PARAMS", data);
            }
        } else {
            intent.putExtra("URL", url);
        }
        AliWvContext.OnActivityResultListener listener = new AliWvContext.OnActivityResultListener() {
            @Override
            public void onResult(int requestCode, int resultCode, Intent data) {
                if (requestCode == WINDOW_OPEN_REQUEST && resultCode == WINDOW_SENDMESSAGE_RESULT_CODE) {
                    String dataStr = data.getStringExtra(WINDOW_SENDMESSAGE_DATA);
                    WVStandardEventCenter.postNotificationToJS(mWebView, "onMessage", dataStr);
                }
            }
        };
        aliWebView.getAliWebContext().setResultListener(listener);
        intent.setPackage(AppUtil.getApplication().getPackageName());
        webContext.startActivityForResult(intent, WINDOW_OPEN_REQUEST, listener);
        WVCallbackUtil.callSuccess(callback, null);
        return true;
    }

    private HashMap<String, String> parseParams(String str) {
        HashMap<String, String> map = new HashMap<>();
        if (TextUtils.isEmpty(str)) {
            return map;
        }

        Pattern pattern = Pattern.compile("(\\?|&+)(.+?)=([^&]*)");
        Matcher matcher = pattern.matcher(str);
        while (matcher.find()) {
            map.put(matcher.group(2), matcher.group(3));
        }
        return map;
    }

    /**
     * Opens a URL, attaching POST data, initial data and injected JS as Intent extras. When the
     * bridge runs in an AliWebView, the page is opened for result, so a later sendMessage from it
     * comes back as "onMessage". Any other web view gets a plain navigation with no listener.
     */
    private boolean startPage(JSONObject params, WVCallBackContext callback) {
        String url = params.getString("url");
        Boolean closeAfterOpen = params.getBoolean("closeAfterOpen");
        String tempUrl = mWebView.getUrl();

        // the opening page runs in lite mode
        boolean isLite = false;
        // A current page URL containing "__wv_lite__=1" marks lite mode, which is passed on to the
        // new page as NavOutAlertDisabled=true.
        if (!TextUtils.isEmpty(tempUrl) && tempUrl.contains("__wv_lite__=1")) {
            isLite = true;
        }
        if (mWebView instanceof AliWebView) {
            AliWebView aliWebView = ((AliWebView) mWebView).getAliWebContext().getBaseWebview();
            // Only this branch rejects an empty URL. It returns true because the callback has
            // already been answered with HY_PARAM_ERR.
            if (TextUtils.isEmpty(url)) {
                WVCallbackUtil.callError(callback, "HY_PARAM_ERR");
                return true;
            }
            String method = params.getString("method");
            String data = params.getString("data");
            Intent intent = new Intent();
            intent.putExtra("NavOutAlertDisabled", isLite);
            // PARAMS is attached only for method "POST" with non-empty data; for example, method
            // "GET" with data "a=1" sends no PARAMS.
            if ("POST".equals(method)) {
                if (!TextUtils.isEmpty(data)) {
                    intent.putExtra("PARAMS", data);
                }
            }
            String initData = params.getString("wvInitData");
            // The limit is 500*1024 = 512000 bytes in the platform charset. Init data of that size
            // or larger is dropped without an error reaching the caller.
            if (!TextUtils.isEmpty(initData) && initData.getBytes().length < 500 * 1024) {
                intent.putExtra("wvInitData", initData);
            }

            AliWvContext.OnActivityResultListener listener = new AliWvContext.OnActivityResultListener() {
                @Override
                public void onResult(int requestCode, int resultCode, Intent data) {
                    if (requestCode == WINDOW_OPEN_REQUEST && resultCode == WINDOW_SENDMESSAGE_RESULT_CODE) {
                        String dataStr = data.getStringExtra(WINDOW_SENDMESSAGE_DATA);
                        WVStandardEventCenter.postNotificationToJS(mWebView, "onMessage", dataStr);
                    }
                }
            };
            // The listener is set on the base web view's context, not on the current one, so
            // results for this request arrive there.
            aliWebView.getAliWebContext().setResultListener(listener);
            String customInjectedJS = params.getString("customInjectedJS");
            if (!TextUtils.isEmpty(customInjectedJS)) {
                intent.putExtra("customInjectedJS", customInjectedJS);
            }
            // If mContext is not an Activity, nothing is launched here, yet the method still
            // reports success below.
            if (mContext instanceof Activity) {
                Navn.from(mContext).toForResult((Activity) mContext, Uri.parse(url), intent, WINDOW_OPEN_REQUEST);
            }
        } else {
            String method = params.getString("method");
            String data = params.getString("data");
            Intent intent = new Intent();
            intent.putExtra("NavOutAlertDisabled", isLite);
            if ("POST".equals(method)) {
                if (!TextUtils.isEmpty(data)) {
                    intent.putExtra("PARAMS", data);
                }
            }
            // This path skips the empty-URL check and does not forward wvInitData or
            // customInjectedJS.
            Navn.from().to(Uri.parse(url), intent);
        }

        WVCallbackUtil.callSuccess(callback, null);
        // A missing closeAfterOpen counts as false. Success is sent before the finish, so the
        // callback runs while the page is still alive.
        if (closeAfterOpen != null && closeAfterOpen) {
            if (!((Activity) mContext).isFinishing()) {
                ((Activity) mContext).finish();
            }
        }
        return true;
    }

    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {

        if (!super.execute(action, params, callback)) {
            return false;
        }

        try {
            JSONObject jsonObject = JSON.parseObject(params);

            if ("open".equals(action)) {
                return startPage(jsonObject, callback);
            }
            if ("close".equals(action)) {
                return close(callback);
            }
            if ("sendMessage".equals(action)) {
                return sendMessage(jsonObject, callback);
            }
            if ("startPage".equals(action)) {
                return startPage(jsonObject, callback);
            }
        } catch (Throwable e) {
            callback.error();
        }

        return false;
    }
}
