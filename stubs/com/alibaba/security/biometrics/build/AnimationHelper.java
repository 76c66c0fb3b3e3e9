// Stand-in for the face-liveness verification SDK (com.alibaba.security.biometrics) class AnimationHelper: only the members the app calls; the fade/alpha helpers that the older callers name do nothing here, the view animations the widgets name run.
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

    /** Fades the view in over duration ms, telling the listener. */
    public static void startAnimation(android.view.View view, int duration, android.view.animation.Animation.AnimationListener listener) {
        startAlphaAnimation(view, 0, 1, duration, listener);
    }

    /** Animates the view's alpha from one value to another over duration ms, telling the listener. */
    public static void startAlphaAnimation(android.view.View view, float from, float to, int duration, android.view.animation.Animation.AnimationListener listener) {
        android.view.animation.AlphaAnimation animation = new android.view.animation.AlphaAnimation(from, to);
        animation.setDuration(duration);
        animation.setAnimationListener(listener);
        view.startAnimation(animation);
    }

    /** Starts the image's frame animation; its length in ms (0 when the image has none). */
    public static int startFrameAnimation(android.widget.ImageView view) {
        if (!(view.getDrawable() instanceof android.graphics.drawable.AnimationDrawable)) {
            return 0;
        }
        android.graphics.drawable.AnimationDrawable frames = (android.graphics.drawable.AnimationDrawable) view.getDrawable();
        int duration = 0;
        for (int i = 0; i < frames.getNumberOfFrames(); i++) {
            duration += frames.getDuration(i);
        }
        frames.start();
        return duration;
    }

    /** Stops the image's frame animation, if it has one. */
    public static void stopFrameAnimation(android.widget.ImageView view) {
        if (view.getDrawable() instanceof android.graphics.drawable.AnimationDrawable) {
            ((android.graphics.drawable.AnimationDrawable) view.getDrawable()).stop();
        }
    }
}
