package com.alibaba.wireless.plugin.bridge;

import com.alibaba.surgeon.bridge.ISurgeon;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public abstract class CallbackContext {
    private static transient ISurgeon $surgeonFlag;

    /**
     * SOURCE retention means this annotation is dropped at compile time and cannot be seen through
     * reflection.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface CallerFrom {
    }

}
