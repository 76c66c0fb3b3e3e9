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

    // whether the callback may be called again after a success
    protected boolean keepAlive;
    // set when the result is delivered to a page that was rebuilt
    private boolean recoverMode;

    public abstract void success(BridgeResult result);

    public abstract void fail(BridgeResult result);

    public abstract void notify(BridgeResult result);

    public void setKeepAlive(boolean keepAlive) {
        this.keepAlive = keepAlive;
    }

    public void setRecoverMode(boolean recoverMode) {
        this.recoverMode = recoverMode;
    }

    public boolean getRecoverMode() {
        return recoverMode;
    }

    // where the call came from, e.g. 1 for a Weex page
    protected int from;

    public void setFrom(@CallerFrom int from) {
        this.from = from;
    }

}
