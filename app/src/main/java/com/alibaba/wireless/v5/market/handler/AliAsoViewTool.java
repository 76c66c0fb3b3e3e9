/*
 * Web bridge plugin that answers the page action show by calling startTraceDialog on MarketUtils
 * and replying RET_SUCCESS through the callback.
 */
package com.alibaba.wireless.v5.market.handler;

import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.text.TextUtils;

import com.alibaba.wireless.v5.market.util.MarketUtils;
import com.alibaba.wireless.zenlarex.AliWvApiPlugin;
import app.webview.WvResult;
import com.alibaba.wireless.zenlarex.AliWvJsInterface;
import com.alibaba.wireless.zenlarex.core.AliWvContext;

public class AliAsoViewTool extends AliWvApiPlugin implements AliWvJsInterface {

    /**
     * An empty action or a null callback returns false before anything is called, so success is
     * never sent to a missing callback. Action names other than show also return false.
     */
    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        boolean ret = false;
        if (!TextUtils.isEmpty(action) && callback != null) {
            if ("show".equals(action)) {
                MarketUtils.getInstance().startTraceDialog();
                callback.success(WVResult.RET_SUCCESS);
                ret = true;
            }
        }
        return ret;
    }

    /**
     * Always returns null; the work happens only in execute.
     */
    @Override
    public WvResult handler(AliWvContext aliWvContext, String... strings) {
        return null;
    }
}
