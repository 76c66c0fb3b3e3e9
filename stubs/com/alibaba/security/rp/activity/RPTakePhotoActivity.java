// Stand-in for the real-person verification SDK (com.alibaba.security.rp) class RPTakePhotoActivity: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.alibaba.security.rp.activity;

public class RPTakePhotoActivity {

    public java.lang.Object handler;

    public static final java.lang.String TAG = "TAG";

    public boolean imagePaths;

    public static android.graphics.Bitmap processBitmap(com.alibaba.security.rp.activity.RPTakePhotoActivity p0, android.graphics.Bitmap p1) {
        return null;
    }

    public java.lang.Object photoPath;

    public java.lang.Object state;

    public java.lang.Object resultIntent;

    public void finish() {
        
    }

    public static void finishWithResult(com.alibaba.security.rp.activity.RPTakePhotoActivity p0, java.lang.Object p1) {
        
    }
}
