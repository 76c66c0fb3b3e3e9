/*
 * Base for messages that store a numeric type in an Android Bundle. Subclasses set mType, call
 * super first in fromBundle and toBundle, and supply an argument check and a minimum version.
 */
package com.alibaba.mobileim.sdk.openapi;

import android.os.Bundle;

public abstract class WWMessage {
    private static final String MESSAGE_TYPE = "message_type";
    protected int mType;

    protected abstract boolean checkArgs();

    protected abstract int getSupportVersion();

    public int getType() {
        return this.mType;
    }

    /**
     * True when version is at least getSupportVersion(); with 270, version 269 fails and 270
     * passes.
     */
    public boolean isSupportVersion(int version) {
        return version >= getSupportVersion();
    }

    public void fromBundle(Bundle bundle) {
        if (bundle != null) {
            this.mType = bundle.getInt(MESSAGE_TYPE);
            return;
        }
        throw new IllegalArgumentException("bundle null");
    }

    public void toBundle(Bundle bundle) {
        if (bundle != null) {
            bundle.putInt(MESSAGE_TYPE, this.mType);
            return;
        }
        throw new IllegalArgumentException("bundle null");
    }
}
