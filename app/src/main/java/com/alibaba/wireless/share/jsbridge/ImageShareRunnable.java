/*
 * Performs the deferred step of an image share. When run, it takes the handler, channel and
 * callback context from its ImageSaveCallback and passes them, with the saved file path, to
 * AliShareHandler.imageShare, which picks the channel and sends success or error.
 */
package com.alibaba.wireless.share.jsbridge;

import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public final class ImageShareRunnable implements Runnable {
    private static transient ISurgeon $surgeonFlag;
    public final ImageSaveCallback callback;
    public final String filePath;

    public ImageShareRunnable(ImageSaveCallback callback, String filePath) {
        this.callback = callback;
        this.filePath = filePath;
    }

    @Override
    public final void run() {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
        } else {
            AliShareHandler handler = this.callback.handler;
            String path = this.filePath;
            String channel = this.callback.channel;
            WVCallBackContext callbackContext = this.callback.callbackContext;
            // If $surgeonFlag accepts key "1", the run is dispatched instead and imageShare is not
            // reached.
            handler.imageShare(path, channel, callbackContext);
        }

    }
}
