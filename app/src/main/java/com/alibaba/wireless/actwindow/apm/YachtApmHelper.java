/*
 * Holds two pieces of shared static state for APM: a pluggable provider of the current top
 * activity, and a pair of an ignore-view id with its tag. Callers set either one through the
 * setters and readers get it back. With no provider set, getTopActivity2 returns null.
 */
package com.alibaba.wireless.actwindow.apm;

import android.app.Activity;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.popup.ActivityTopProvider;

public final class YachtApmHelper {

    @Nullable
    public static TopActivityProvider topActivityProvider;
    /**
     * Starts as (0, "") and each setter replaces the whole Pair rather than changing it, so a
     * reader holding the old Pair keeps a consistent id and tag.
     */
    public static Pair<Integer, String> ignoreViewState = new Pair<>(0, "");

    @NonNull
    public static Pair<Integer, String> getIgnoreViewState() {
        return ignoreViewState;
    }

    public static void setIgnoreView(@NonNull int ignoreView) {
        // The tag is fixed to "ignore_view".
        ignoreViewState = new Pair<>(ignoreView, "ignore_view");
    }

    /**
     * An ActivityTopProvider is stored in the same field, so it must be a TopActivityProvider;
     * whichever overload runs last decides the provider.
     */
    public static void setTopActivityProvider(@NonNull ActivityTopProvider activityTopProvider) {
        YachtApmHelper.topActivityProvider = activityTopProvider;
    }

    /**
     * Takes any provider, such as one written in place by the popup plugin's init.
     */
    public static void setTopActivityProvider(@NonNull TopActivityProvider topActivityProvider) {
        YachtApmHelper.topActivityProvider = topActivityProvider;
    }

    /**
     * Like setIgnoreView, with the tag given by the caller.
     */
    public static void setApmViewTokenTag(int ignoreView, @NonNull String tag) {
        ignoreViewState = new Pair<>(ignoreView, tag);
    }

    @Nullable
    public static Activity getTopActivity2() {
        return topActivityProvider != null ? topActivityProvider.getTopActivity() : null;
    }

    public interface TopActivityProvider {

        @Nullable
        Activity getTopActivity();
    }

}
