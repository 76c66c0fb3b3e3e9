/*
 * Adapts a String result callback onto a native object held as a raw handle, which setNativeObject
 * installs and finalize releases.
 */
package com.taobao.messagesdkwrapper.messagesdk.internal;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.messagesdkwrapper.messagesdk.model.ICallbackResultCode;
import com.taobao.messagesdkwrapper.messagesdk.model.ResultCode;

@Keep
class CallbackResultCodeString implements ICallbackResultCode<String> {
    private long mNativeObject = 0;

    public CallbackResultCodeString() {
    }

    /**
     * Destroys any handle already held before storing the new one, so only one native object is
     * ever owned at a time.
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
     * With a zero handle the call does nothing, so results arriving before a handle is set are
     * lost.
     */
    @Override
    public void run(@NonNull ResultCode code, @Nullable String string) {
        if(0 != mNativeObject) {
            run(mNativeObject, code, string);
        }
    }

    private native void destroy(long mNativeObject);
    private native void run(long mNativeObject, @NonNull ResultCode code, @Nullable String string);
}
