/*
 * Receives the saved image's file path from ImageStorageUtil, shows a short toast, and posts an
 * ImageShareRunnable to Handler_'s main handler with a 500 ms delay. That runnable then calls
 * AliShareHandler.imageShare with the channel and callback context stored here.
 */
package com.alibaba.wireless.share.jsbridge;

import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.widget.Toast;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.share.util.ImageStorageUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtils;

public final class ImageSaveCallback implements ImageStorageUtil.OnFileSavePathListener {
    private static transient ISurgeon $surgeonFlag;
    /**
     * ImageShareRunnable reads handler, channel and callbackContext directly from this object when
     * it runs.
     */
    public final String channel;
    public final WVCallBackContext callbackContext;
    public final AliShareHandler handler;

    public ImageSaveCallback(AliShareHandler handler, String channel, WVCallBackContext callbackContext) {
        this.handler = handler;
        this.channel = channel;
        this.callbackContext = callbackContext;
    }

    @Override
    public final void onFileSave(String filePath) {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, filePath});
        } else {
            ToastUtils.showToastSafe(Toast.LENGTH_SHORT, "图片已保存到本地相册", false);
            Handler_.getMainHandler().postDelayed(new ImageShareRunnable(this, filePath), 500L);
        }

    }
}
