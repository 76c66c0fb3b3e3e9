// Stand-in for the real-person verification SDK (com.alibaba.security.rp) class RPTakePhotoActivity: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
// It is the photo screen that the tree's listeners and callbacks of this package (FocusClickListener, CaptureTouchListener, ImageUrlLoadTask, PictureSaveCallback) act on.
package com.alibaba.security.rp.activity;

public class RPTakePhotoActivity extends android.app.Activity {

    public android.os.Handler handler;

    public static final java.lang.String TAG = "TAG";

    public java.util.Map<java.lang.String, java.lang.String> imagePaths;

    public static android.graphics.Bitmap processBitmap(com.alibaba.security.rp.activity.RPTakePhotoActivity p0, android.graphics.Bitmap p1) {
        return null;
    }

    public java.lang.String photoPath;

    public int state;

    public boolean busy;

    public android.content.Intent resultIntent;

    public void onFocus() {
    }

    public void takePhoto() {
    }

    public static void finishWithResult(com.alibaba.security.rp.activity.RPTakePhotoActivity p0, java.lang.Object p1) {
        
    }
}
