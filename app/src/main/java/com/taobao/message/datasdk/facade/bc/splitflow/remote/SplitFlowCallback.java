/*
 * Turns a raw response string into an account for the wrapped callback. It takes the trimmed text
 * between the first and second single quote and forwards it, shortened through AccountUtils when
 * mResultIsShort is set. An empty result gives error 1, and a missing quote or the unknown-account
 * marker gives error 255 with the raw text.
 */
package com.taobao.message.datasdk.facade.bc.splitflow.remote;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.message.datasdk.ext.wx.utils.IWxCallback;
import com.taobao.message.kit.util.AccountUtils;

public class SplitFlowCallback implements IWxCallback {
    private boolean mResultIsShort = true;
    private IWxCallback mResult;

    static {
        Dog.watch(188, "com.taobao.android:datasdk_ext");
        Dog.watch(189, "com.taobao.android:datasdk_facade");
    }

    public SplitFlowCallback(IWxCallback result, boolean resultIsShort) {
        mResult = result;
        mResultIsShort = resultIsShort;
    }

    @Override
    public void onSuccess(Object... result) {
        IWxCallback callback = getCallback();
        if (callback == null) return;
        if (result == null || result.length == 0) {
            onError(1, "");
        } else {
            // Assumes the first element is a String; any other type throws ClassCastException.
            String rs = (String) result[0];
            // For x='cntaobaoabc' the split gives ["x=", "cntaobaoabc"], so index 1 holds the
            // account.
            String[] rss = rs.split("'");
            if (rss.length > 1) {
                String finalAccount = (rss[1].trim());
                if (!"cntaobaounknown".equals(finalAccount)) {
                    if (mResultIsShort) {
                        callback.onSuccess(AccountUtils.getShortSnick(finalAccount));
                    } else {
                        callback.onSuccess(finalAccount);
                    }
                    return;
                }
            }
            // Reached when there is no quote or the account equals the unknown marker.
            onError(255, (String) result[0]);
        }
    }

    @Override
    public void onProgress(int pecent) {
    }

    @Override
    public void onError(int code, String info) {
        IWxCallback callback = getCallback();
        if (callback != null) {
            callback.onError(code, info);
        }
    }

    private IWxCallback getCallback() {
        return mResult;
    }
}
