/*
 * Exposes two native methods: one reads a trace string and the other switches tracing on or off,
 * and may throw any Throwable.
 */
package com.tmall.android.dai.internal.utlink;

import androidx.annotation.Keep;

import com.alibaba.wireless.belrevia.Dog;

@Keep
public class UtLink {

    static {
        Dog.watch(522, "com.tmall.android:dai");
    }

    public static native String getTrace();

    public static native void setTraceEnable(boolean enable) throws Throwable;

}
