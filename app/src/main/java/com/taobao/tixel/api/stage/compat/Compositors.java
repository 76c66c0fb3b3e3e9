/*
 * Creates configured compositors and records the latest one for the calling thread through a weak
 * reference, so code on that thread can fetch it later without keeping it alive. Create it, fetch
 * it and report its release on the same thread, since each thread sees only its own entry.
 */
package com.taobao.tixel.api.stage.compat;

import android.content.Context;

import com.taobao.tixel.stage.compat.ConfiguredCompositors;

import java.lang.ref.WeakReference;

@Deprecated
public class Compositors {
    public static final int PROFILE_UNSPECIFIED = 0;
    public static final int PROFILE_CC = 1;
    public static final int PROFILE_LIVE = 2;

    private static ThreadLocal<WeakReference<ConfiguredCompositor>> sCompositorInstance = new ThreadLocal<>();

    public static ConfiguredCompositor createCompositor(Context context, int profile) {
        ConfiguredCompositor compositor = ConfiguredCompositors.createCompositor(context, profile);
        sCompositorInstance.set(new WeakReference<>(compositor));
        return compositor;
    }

    public static void onCompositorReleased(ConfiguredCompositor c) {
        WeakReference<ConfiguredCompositor> r = sCompositorInstance.get();
        // Clears only when c is the compositor recorded for this thread, so releasing an older
        // compositor leaves a newer one in place.
        if (null != r && r.get() == c) {
            sCompositorInstance.remove();
        }
    }

    /**
     * retrieve the configured compositor belongs to the current rendering thread
     */
    public static ConfiguredCompositor getInstance() {
        // Returns null if nothing was created on this thread, the release was reported, or the
        // compositor has been garbage collected.
        WeakReference<ConfiguredCompositor> r = sCompositorInstance.get();
        return null != r ? r.get() : null;
    }
}
