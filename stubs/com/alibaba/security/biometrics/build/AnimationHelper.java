// Stand-in for the face-liveness verification SDK (com.alibaba.security.biometrics) class AnimationHelper: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.alibaba.security.biometrics.build;

public class AnimationHelper {

    public static void fadeIn(android.widget.RelativeLayout p0, int p1) {
        
    }

    public static void fadeIn(android.widget.ImageView p0, int p1) {
        
    }

    public static void fadeIn(android.widget.TextView p0, int p1) {
        
    }

    public static void stopAnimation(android.widget.ImageView p0) {
        
    }

    public static void animateAlpha(android.widget.ImageView p0, float p1, float p2, int p3, com.alibaba.security.biometrics.build.AlphaEndListener p4) {
        
    }
}
