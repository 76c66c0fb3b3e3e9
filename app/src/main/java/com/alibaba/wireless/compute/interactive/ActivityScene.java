/*
 * Wraps an Activity as a scene: getScene returns the Activity itself, or null when none was given,
 * and getSceneName returns its class's canonical name, or an empty string for a null Activity.
 */
package com.alibaba.wireless.compute.interactive;

import android.app.Activity;

public final class ActivityScene extends InteractiveScene {

    public final Activity activity;

    public ActivityScene(Activity activity) {
        this.activity = activity;
    }

    @Override
    public  Object getScene() {
        final Activity activity = this.activity;
        if (activity != null) {
            return activity;
        } else {
            return null;
        }
    }

    @Override
    public String getSceneName() {
        final Activity activity = this.activity;
        if (activity != null) {
            // getCanonicalName returns null for anonymous or local Activity classes.
            return activity.getClass().getCanonicalName();
        } else {
            return "";
        }
    }
}
