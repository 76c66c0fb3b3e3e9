/*
 * Answers the getLoadInfo bridge action with page load data from the hosting AliWebView. The reply
 * holds the page cost time and the detailed network type as strings, plus the navigation start and
 * init times when the view carries them. Hosts that are not an AliWebView get an error, and any
 * other action returns false.
 */
package com.alibaba.wireless.zenlarex.jsapi;

import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.alibaba.wireless.R;
import com.alibaba.wireless.util.NetWorkUtils;
import com.alibaba.wireless.zenlarex.AliWvApiPlugin;
import com.alibaba.wireless.zenlarex.web.AliWebView;

import java.util.HashMap;

import wvutil.WVCallbackUtil;
import app.webview.WvResult;

public class AliWebPageMonitorHandler extends AliWvApiPlugin {
    @Override
    public boolean execute(String action, String params, WVCallBackContext callBackContext) {
        WvResult r = null;
        if ("getLoadInfo".equals(action)) {
            if (mWebView instanceof AliWebView) {
                r = new WvResult();
                long costTime = ((AliWebView) mWebView).getPageCostTime();
                String netType = NetWorkUtils.getDetailedNetworkType();
                r.success = true;
                HashMap data = new HashMap<>();
                data.put("costtime", "" + costTime);
                data.put("nettype", netType);
                Object objStartTime = ((AliWebView)mWebView).getTag(R.id.webview_nav_start_time);
                Object objInitTime = ((AliWebView)mWebView).getTag(R.id.webview_init_time);
                // Each tag is added only when it is a Long above zero, so a missing tag, a tag of
                // another type or a value of 0 leaves the key out. Values are sent via toString,
                // so 1700 becomes "1700".
                if (objStartTime instanceof Long && (Long) objStartTime > 0){
                    data.put("navStartTime",objStartTime.toString());
                }
                if (objInitTime instanceof Long && (Long) objInitTime > 0){
                    data.put("initTime",objInitTime.toString());
                }
                r.data = data;
                callBackContext.success(r.toString());
            } else {
                WVCallbackUtil.error(callBackContext, "类型不对，非AliWebView");
            }

            return true;
        }

        return false;
    }
}
