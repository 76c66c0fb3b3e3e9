// Stand-in for the IM SDK class HongbaoManager (com.alibaba.mobileim.lib.presenter.hongbao.HongbaoManager): sends red-packet (hongbao) messages through the payment service; with no payment service or server a resend never goes through and the callback gets the error (only the members that the app calls).
package com.alibaba.mobileim.lib.presenter.hongbao;

import com.alibaba.mobileim.channel.event.IWxCallback;

public class HongbaoManager {
    private static final HongbaoManager instance = new HongbaoManager();

    public static HongbaoManager getInstance() {
        return instance;
    }

    /** account: the IM account that sends; message: the red-packet template message to send again. */
    public void resendHongbaoMsg(Object account, Object message, IWxCallback callback) {
        if (callback != null) {
            callback.onError(-1, "hongbao service unavailable");
        }
    }
}
