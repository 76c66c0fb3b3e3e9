/*
 * Turns downloaded image bytes into a WeChat share request. The listener keeps the message and
 * target scene, decodes and shrinks the bytes into that message's thumbnail, builds a
 * SendMessageToWX request, and posts a WeChatSendRunnable to the main thread. A patch hook is
 * checked first and can replace the whole callback.
 */
package com.alibaba.wireless.share.jsbridge;

import android.graphics.Bitmap;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.image.ImageDataListener;
import com.alibaba.wireless.util.BitmapUtils;
import com.alibaba.wireless.util.DensityUtil2;
import com.alibaba.wireless.util.Handler_;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;

/**
 * Attaches a downsized thumbnail from the downloaded bytes, then sends. staleData is ignored. If
 * decoding fails, the request is dropped silently.
 */
public final class WeChatThumbListener implements ImageDataListener {
    /**
     * When a surgeon is set and supports "1", onResponse hands it this, data and staleData and
     * skips its own body.
     */
    private static transient ISurgeon $surgeonFlag;
    public final WXMediaMessage message;
    public final int scene;

    public WeChatThumbListener(WXMediaMessage message, int scene) {
        this.message = message;
        this.scene = scene;
    }

    @Override
    public final void onResponse(byte[] data, boolean staleData) {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, data, Boolean.valueOf(staleData)});
        } else {
            Bitmap image = BitmapUtils.decodeBitmap(data);
            if (image != null) {
                // A thumbnail is made because WeChat rejects oversized thumb data.
                Bitmap newImage = DensityUtil2.compressBitmap(image);
                // This mutates the message object passed to the constructor, so the caller's
                // instance carries the thumbnail too.
                this.message.setThumbImage(newImage);
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                // The current time in milliseconds is the transaction id, so requests built in the
                // same millisecond share one id.
                req.transaction = String.valueOf(System.currentTimeMillis());
                req.message = this.message;
                req.scene = this.scene;
                // The send itself runs later on the main thread, not inside this callback.
                Handler_.getMainHandler().post(new WeChatSendRunnable(req));
            }

        }
    }
}
