/*
 * execute claims only the "open" method and returns false for every other method. Before returning
 * true, it records the calling WebView in PrivateDomain.statusSyncWebViews, keyed by its hashCode
 * and held weakly.
 */
package com.alibaba.wireless.privatedomain.preview.event;

import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.event.callback.EventResult;
import com.alibaba.wireless.event.callback.IEventCallback;
import com.alibaba.wireless.event.service.EventService;
import com.alibaba.wireless.privatedomain.PrivateDomain;
import com.alibaba.wireless.zenlarex.AliWvApiPlugin;
import com.alibaba.wireless.zenlarex.jsapi.JSAPIUtil;

import java.lang.ref.WeakReference;

/**
 * ZenlaRex bridge for "open". It forwards the call to the "OpenPreview" event and relays the
 * event's success or failure to the page callback.
 */
public class OpenPreviewHandler extends AliWvApiPlugin{

    static {
        Dog.watch(198, "com.alibaba.wireless:divine_private_domain");
    }

    @Override
    public boolean execute(String method, String data, final WVCallBackContext wvCallBackContext) {
        // The method name and the raw data string are passed to the event unchanged.
        if ("open".equals(method)) {
            EventService.getInstance().callEvent(mContext, "OpenPreview", method, data, new IEventCallback() {
                @Override
                public void callSuccess(EventResult eventResult) {
                    JSAPIUtil.callbackSucess(wvCallBackContext, eventResult.getDataMap());
                }

                @Override
                public void callFailed(EventResult eventResult) {
                    JSAPIUtil.callbackfail(wvCallBackContext, eventResult.getResult());
                }
            });
            // This runs right after callEvent returns, whatever the event's outcome, so the
            // WebView is recorded even if the callback later reports failure.
            PrivateDomain.statusSyncWebViews.put(mWebView.hashCode(), new WeakReference<>(mWebView));
            return true;
        }
        return false;
    }
}
