// Stand-in for the Taopai short-video SDK class com.taobao.taopai.business.share.imgpicker.ImageSelector: opens the SDK's
// image-picker page for a result. That page is not in this build, so nothing opens and no result comes back.
package com.taobao.taopai.business.share.imgpicker;

public class ImageSelector {
    private ImageSelector() { }

    public static void open(android.app.Activity activity, ImageConfig config) {
        android.util.Log.w("ImageSelector", "no image picker page in this build; request " + config.requestCode + " gets no result");
    }
}
