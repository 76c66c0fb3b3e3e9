/*
 * Opens and closes drawer popups for a WebView page. execute parses the JSON params, then either
 * builds a CTPopupWindow on the hosting Activity or sends a local broadcast tagged with the
 * calling WebView's identity. Each handled action reports success or error through the WindVane
 * callback and returns true, while an unrecognised action returns false.
 */
package com.alibaba.wireless.cybertron.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.webview.IWVWebView;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.roc.component.page.PageContext;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.zenlarex.jsapi.BaseAliWvApiPlugin;
import com.alibaba.wireless.zenlarex.web.AliWebView;

import wvutil.WVCallbackUtil;

/**
 * ZenlaRex bridge for drawer popups; the "openPopDrawer", "closePopDrawer" and "display" actions
 * reach the popup through local broadcasts.
 */
public class AliDrawerHandler extends BaseAliWvApiPlugin {
    /**
     * When InstrumentAPI.support reports this flag for a method's index string, that method passes
     * its arguments to surgeon$dispatch and returns that result instead of running its own body.
     */
    private static transient ISurgeon $surgeonFlag;

    /**
     * These constants are also the broadcast Intent actions; AliDrawerPlugin's close broadcasts
     * the same "finish" action.
     */
    private static final String CLOSE_POP_WEBVIEW = "finish";
    private static final String DISPLAY_POP_WEBVIEW = "display";
    private static final String WEBVIEW_NAME = "webviewname";
    public static final String TRANS_DATA = "transData";

    /**
     * Uses mContext directly when it is an Activity, or the base context of a PageContext; any
     * other context yields null, which openPopDrawer reports as an error.
     */
    private Activity getActivity() {
        if(InstrumentAPI.support($surgeonFlag, "2")) {
            return (Activity) $surgeonFlag.surgeon$dispatch("2", new Object[]{this});
        }
        Activity result = null;
        if (mContext instanceof Activity){
            result = (Activity) mContext;
        } else if (mContext instanceof PageContext){
            Context baseContext = ((PageContext) mContext).getBaseContext();
            if (baseContext instanceof Activity){
                result = (Activity) baseContext;
            }
        }
        return result;
    }

    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        if(InstrumentAPI.support($surgeonFlag, "1")) {
            return (Boolean) $surgeonFlag.surgeon$dispatch("1", new Object[]{this, action, params, callback});
        }
        try {
            // Malformed params throw here, and the catch below reports a bare error and falls
            // through to return false.
            JSONObject paramData = JSON.parseObject(params);
            if ("openPopDrawer".equals(action)) {
                String url = paramData.getString("url");
                if (getActivity() == null || TextUtils.isEmpty(url)) {
                    WVCallbackUtil.error(callback, "no activity or url is empty");
                } else {
                    // newInstance only builds the dialog; startShow then renders the url and shows
                    // the popup once rendering succeeds, unless the url asks for deferred display.
                    CTPopupWindow.newInstance(getActivity(), url).background(mWebView).startShow();
                    WVCallbackUtil.success(callback, null);
                }
                return true;
            } else if ("closePopDrawer".equals(action)) {
                Intent intent = new Intent(CLOSE_POP_WEBVIEW);
                intent.setPackage(AppUtil.getVersionName());
                if (mWebView instanceof AliWebView) {
                    // The extra identifies the issuing WebView to receivers; an AliWebView
                    // supplies objectToString, and any other view falls back to toString.
                    intent.putExtra(WEBVIEW_NAME, ((AliWebView) mWebView).objectToString());
                } else {
                    intent.putExtra(WEBVIEW_NAME, mWebView.toString());
                }
                // transData is attached only when non-empty, so receivers see the extra as absent
                // rather than blank.
                String transData = paramData.getString(TRANS_DATA);
                if (!TextUtils.isEmpty(transData)) {
                    intent.putExtra(TRANS_DATA, transData);
                }
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                WVCallbackUtil.success(callback, null);
                return true;
            } else if (DISPLAY_POP_WEBVIEW.equals(action)) {
                // Carries the same WebView identity as the close broadcast but never transData.
                Intent intent = new Intent(DISPLAY_POP_WEBVIEW);
                intent.setPackage(AppUtil.getVersionName());
                if (mWebView instanceof AliWebView) {
                    intent.putExtra(WEBVIEW_NAME, ((AliWebView) mWebView).objectToString());
                } else {
                    intent.putExtra(WEBVIEW_NAME, mWebView.toString());
                }
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                WVCallbackUtil.success(callback, null);
                return true;
            }
        } catch (Throwable throwable) {
            // Any throwable from parsing or dispatching, such as a null mWebView, ends here, and
            // execute then returns false.
            callback.error();
        }
        return false;
    }
}
