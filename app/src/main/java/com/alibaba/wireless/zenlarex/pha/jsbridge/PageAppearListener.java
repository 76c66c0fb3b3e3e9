/*
 * Forwards a page-appear notification to one WindVane web view's JavaScript as an
 * "onPHAPageAppear" event carrying the page index. When a bridge callback was supplied, it then
 * reports success on it.
 */
package com.alibaba.wireless.zenlarex.pha.jsbridge;

import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.standardmodal.WVStandardEventCenter;
import android.taobao.windvane.webview.IWVWebView;

import com.alibaba.fastjson.JSONObject;
import com.taobao.pha.core.phacontainer.IPageFragment;

public final class PageAppearListener implements IPageFragment.OnPageAppearListener {
    public final WVCallBackContext callback;
    public final IWVWebView webView;

    public PageAppearListener(IWVWebView webView, WVCallBackContext callback) {
        this.webView = webView;
        this.callback = callback;
    }

    @Override
    public final void onAppear(int pageIndex) {
        JSONObject obj = new JSONObject();
        // The payload holds only the index; for example, page 3 gives {"index":3}.
        obj.put("index", pageIndex);
        String eventString = obj.toJSONString();
        WVStandardEventCenter.postNotificationToJS(webView, "onPHAPageAppear", eventString);
        // The callback may be null, so then only the JS event is posted; otherwise success() is
        // called on every onAppear.
        if (callback != null) {
            callback.success();
        }
    }
}
