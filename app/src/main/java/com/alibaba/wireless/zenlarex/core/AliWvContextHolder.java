/*
 * Holds one process-wide AliWvContext in a static slot. clear empties the slot only when it is
 * handed the same instance that is stored, so an older owner cannot wipe a context set after it.
 */
package com.alibaba.wireless.zenlarex.core;

import androidx.annotation.Nullable;

public final class AliWvContextHolder {
    public static boolean enabled = false;
    @Nullable
    public static AliWvContext context;

    public static void clear(AliWvContext context) {
        if (context == AliWvContextHolder.context) {
            AliWvContextHolder.context = null;
        }
    }

    public static AliWvContext get() {
        return context;
    }

    public static void set(AliWvContext context) {
        AliWvContextHolder.context = context;
    }
}
