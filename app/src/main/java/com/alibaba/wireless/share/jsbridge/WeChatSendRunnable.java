/*
 * Holds a prepared WeChat request and sends it through ShareConfig.getWxApi() when run. If
 * $surgeonFlag accepts key "1", the run is dispatched instead and nothing is sent here.
 */
package com.alibaba.wireless.share.jsbridge;

import app.share.token.ShareConfig;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

public final class WeChatSendRunnable implements Runnable {
    private static transient ISurgeon $surgeonFlag;
    public final SendMessageToWX.Req req;

    public WeChatSendRunnable(SendMessageToWX.Req req) {
        this.req = req;
    }

    @Override
    public final void run() {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
        } else {
            ShareConfig.getWxApi().sendReq(this.req);
        }

    }
}
