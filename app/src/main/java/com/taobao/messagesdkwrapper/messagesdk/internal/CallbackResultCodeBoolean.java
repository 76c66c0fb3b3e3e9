/*
 * Adapts a Boolean result callback onto a native object held as a raw handle: setNativeObject
 * installs the handle, run forwards each result to it, and finalize releases it.
 */
package com.taobao.messagesdkwrapper.messagesdk.internal;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.messagesdkwrapper.messagesdk.model.ICallbackResultCode;
import com.taobao.messagesdkwrapper.messagesdk.model.ResultCode;

@Keep
public class CallbackResultCodeBoolean implements ICallbackResultCode<Boolean> {
    private long mNativeObject = 0;

    /**
     * Replacing a handle destroys the previous one first, so installing a second handle does not
     * leave the earlier native object alive.
     */
    @SuppressWarnings("unused")
    private void setNativeObject(long nNativeObject) {
        if(0 != mNativeObject) {
            destroy(mNativeObject);
            mNativeObject = 0;
        }

        mNativeObject = nNativeObject;
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
        if(0 != mNativeObject) {
            destroy(mNativeObject);
            mNativeObject = 0;
        }
    }

    /**
     * While no handle is set (zero), the result is dropped silently instead of reaching native
     * code.
     */
    @Override
    public void run(@NonNull ResultCode code, @Nullable Boolean boolean1) {
        if(0 != mNativeObject) {
            run(mNativeObject, code, boolean1);
        }
    }

    private native void destroy(long mNativeObject);
    private native void run(long mNativeObject, @NonNull ResultCode code, @Nullable Boolean boolean1);
}
