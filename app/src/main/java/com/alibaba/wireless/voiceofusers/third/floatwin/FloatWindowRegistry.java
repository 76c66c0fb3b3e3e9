/*
 * Holds a static, possibly null map from tag to FloatWindow, and the FloatWindowConfig a window is
 * built from. Lookups return null when the map is unset or the tag is absent; the no-argument get
 * uses the default tag.
 */
package com.alibaba.wireless.voiceofusers.third.floatwin;

import android.animation.TimeInterpolator;
import android.app.Application;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import java.util.Map;

public final class FloatWindowRegistry {
    public static Map<String, FloatWindow> windows;

    public static FloatWindow get() {
        return get("default_float_window_tag");
    }

    public static FloatWindow get(@NonNull String tag) {
        Map<String, FloatWindow> map = windows;
        return map == null ? null : map.get(tag);
    }

    public final static class FloatWindowConfig {
        public View view;
        public int initialPosition;
        public TimeInterpolator interpolator;

        public final Context context;

        public FloatWindowConfig(Application application) {
            this.context = application;
        }
    }
}
