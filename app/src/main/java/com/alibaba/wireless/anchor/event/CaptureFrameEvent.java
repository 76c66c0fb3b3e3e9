/*
 * Event that holds an image upload callback for whoever handles it; the constructor stores it as
 * given, without a null check.
 */
package com.alibaba.wireless.anchor.event;

import com.alibaba.wireless.anchor.view.pulishoffer.util.ImageUtil;
import com.alibaba.wireless.belrevia.Dog;

public class CaptureFrameEvent {
    static {
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
    }
    public ImageUtil.BitmapUploadCallback mCallback;
    public CaptureFrameEvent(ImageUtil.BitmapUploadCallback callback){
        this.mCallback = callback;
    }
}
