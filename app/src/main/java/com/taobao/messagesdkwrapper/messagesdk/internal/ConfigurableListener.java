/*
 * Forwards configuration-change notifications to a native object held as a raw handle, which
 * setNativeObject replaces, destroying any previous one, and finalize releases.
 */
package com.taobao.messagesdkwrapper.messagesdk.internal;

import androidx.annotation.Keep;

import com.taobao.messagesdkwrapper.messagesdk.host.IConfigurableListener;

@Keep
public class ConfigurableListener implements IConfigurableListener {
    private long mNativeObject = 0;

    @SuppressWarnings("unused")
    private void setNativeObject(long nNativeObject) {
        if (0 != mNativeObject) {
            destroy(mNativeObject);
            mNativeObject = 0;
        }

        mNativeObject = nNativeObject;
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
        if (0 != mNativeObject) {
            destroy(mNativeObject);
            mNativeObject = 0;
        }
    }

    private native void destroy(long mNativeObject);

    private native void onConfigChanged(long mNativeObject);

    /**
     * Unlike the result callbacks, this has no zero check and passes the handle to native code as
     * it is.
     */
    @Override
    public void onConfigChanged() {
        onConfigChanged(mNativeObject);
    }
}
