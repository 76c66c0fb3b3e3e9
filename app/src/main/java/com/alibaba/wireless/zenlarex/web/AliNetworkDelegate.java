/*
 * Reports a WebView's network traffic and closes its page on certain responses. Each request and
 * response goes to the web log proxy under an ID made of the URL's hash plus the session tag, or
 * the data object's hash when the URL is empty. A 301, 302 or 404 response whose URL matches the
 * target URL triggers a local finish broadcast, but only when the weakly held activity's toString
 * contains "AliZenlarexActivity".
 */
package com.alibaba.wireless.zenlarex.web;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.wireless.util.AppUtil;
import com.taobao.message.datasdk.facade.dataCompose.NtfStatusUpdateMapper;
import com.uc.webview.export.WebView;
import com.uc.webview.export.extension.INetworkDelegate;
import com.uc.webview.export.internal.interfaces.IRequestData;
import com.uc.webview.export.internal.interfaces.IResponseData;

import app.pelsanix.WebLogProxy;
import logging.AppLog;

import java.io.UnsupportedEncodingException;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public final class AliNetworkDelegate extends INetworkDelegate {
    public final String sessionTag;
    public final String targetUrl;
    public final WeakReference<Activity> activityRef;

    public AliNetworkDelegate(Activity activity, String sessionTag, String targetUrl) {
        this.sessionTag = sessionTag;
        this.targetUrl = targetUrl;
        this.activityRef = new WeakReference<>(activity);
    }

    /**
     * Decodes twice, so a doubly percent-encoded URL comes out plain: "%252F" becomes "%2F", then
     * "/". If the first pass fails, the input is kept. If the second pass fails, the once-decoded
     * text is returned, so bad escapes never throw.
     */
    public static String decodeUrl(String str) {
        String decodeUrl = str;
        try {
            decodeUrl = URLDecoder.decode(decodeUrl, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            AppLog.errorText("AliNetworkDelegate", e.getMessage());
        }
        try {
            return URLDecoder.decode(decodeUrl, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e2) {
            AppLog.errorText("AliNetworkDelegate", e2.getMessage());
            return decodeUrl;
        }

    }

    /**
     * Removes a single trailing slash, so "a//" becomes "a/". Null or empty input gives an empty
     * string, which keeps decodeUrl from seeing null.
     */
    public static String stripTrailingSlash(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        return str.endsWith("/") ? str.substring(0, str.length() - 1) : str;
    }

    public static boolean urlsMatch(String targetUrl, String redirectUrl) {
        Uri targetUri = Uri.parse(decodeUrl(stripTrailingSlash(targetUrl)));
        Uri redirectUri = Uri.parse(decodeUrl(stripTrailingSlash(redirectUrl)));
        if (!TextUtils.isEmpty(targetUri.getHost()) && targetUri.getHost().equals(redirectUri.getHost())) {
            if (!TextUtils.isEmpty(targetUri.getPath()) && !targetUri.getPath().equals(redirectUri.getPath())) {
                return false;
            }
            if (TextUtils.isEmpty(targetUri.getQuery())) {
                return true;
            }
            return targetUri.getQuery().equals(redirectUri.getQuery());
        }
        return false;
    }

    /**
     * Does nothing if the activity was collected or is an IWebViewPage reporting a single
     * container. Otherwise it sends the broadcast only within this app's package, and the
     * "activityname" extra carries the activity's toString, or an empty string if the activity was
     * collected between the two reads.
     */
    public final void notifyWebActivityFinish() {
        Activity activity = this.activityRef.get();
        if (activity != null) {
            if (!(activity instanceof IWebViewPage) || !((IWebViewPage) activity).isSingleContainer()) {
                LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(AppUtil.getApplication());
                Intent intent = NtfStatusUpdateMapper.newActionIntent("FINIFSH_WEB_ACTIVITY");
                intent.setPackage(AppUtil.getApplication().getPackageName());
                String str = "";
                Activity activity1 = this.activityRef.get();
                if (activity1 != null) {
                    str = activity1.toString();
                }
                intent.putExtra("activityname", str);
                lbm.sendBroadcast(intent);
            }
        }
    }

    @Override
    public final void onBeforeSendRequest(WebView webView, IRequestData requestData) {

        super.onBeforeSendRequest(webView, requestData);
        WebLogProxy.getInstance().resumeRequest(requestData.getUrl(), String.valueOf(TextUtils.isEmpty(requestData.getUrl()) ? requestData.hashCode() : requestData.getUrl().hashCode()) + this.sessionTag, requestData.getMethod(), requestData.getHeaders(), this.sessionTag, null);
    }

    @Override
    public final void onResponseReceived(WebView webView, IResponseData responseData) {
        super.onResponseReceived(webView, responseData);
        // The headers are copied into a new map for the report, and only status 200 is reported as
        // success. The ID is built as in onBeforeSendRequest, so a request and its response with
        // the same non-empty URL get the same ID.
        final Map<String, String> headers = new HashMap<>(responseData.getHeaders());
        //负责接口网络上报功能。
        WebLogProxy.getInstance().didCompletedSourceRequest(responseData.getUrl(), null, null, sessionTag, null, responseData.getStatus()==200, "", String.valueOf(responseData.getStatus()), String.valueOf(TextUtils.isEmpty(responseData.getUrl()) ? responseData.hashCode() : responseData.getUrl().hashCode()) + this.sessionTag, null, null, null, null, (Map)headers);

        //下面负责通知关闭页面逻辑
        String str = responseData.getUrl();
        String str2 = "";

        // A 301 or 302 redirect that matches the target URL asks the web activity to close, but
        // only when the activity is an AliZenlarexActivity.
        if (!(responseData.getStatus() != 302 && responseData.getStatus() != 301) && urlsMatch(this.targetUrl, str)) {
            Activity activity = this.activityRef.get();
            if ((activity != null ? activity.toString() : "").contains("AliZenlarexActivity")) {
                notifyWebActivityFinish();
            }
        }
        // A non-404 status or a non-matching URL ends here. A status cannot be both 404 and a
        // redirect, so at most one of the two finish paths fires per response.
        if (responseData.getStatus() != 404 || !urlsMatch(this.targetUrl, str)) {
            return;
        }
        Reference<Activity> weakReference = this.activityRef;
        Activity activity2 = weakReference.get();
        if (activity2 != null) {
            str2 = activity2.toString();
        }

        if (str2.contains("AliZenlarexActivity")) {
            notifyWebActivityFinish();
        }
    }
}
