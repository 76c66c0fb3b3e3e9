/*
 * Lets Java code pass a result code and a list of Profile objects to a callback held on the native
 * side, through ICallbackResultCode. The object owns the native handle in mNativeObject.
 * setNativeObject replaces it, and finalize releases it through the native destroy. run forwards
 * to native only while a handle is held.
 */
package com.taobao.messagesdkwrapper.messagesdk.profile.internal;

import androidx.annotation.Keep;

import com.taobao.messagesdkwrapper.messagesdk.model.ICallbackResultCode;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.Profile;

import java.util.List;

@Keep
public class CallbackResultCodeProfileList implements ICallbackResultCode<java.util.List<Profile>> {

    /**
     * Zero means no native handle is held; every method checks it before touching native code.
     */
    private long mNativeObject = 0;

    private void setNativeObject(long nativeObject) {
        // Any handle already held is destroyed before a new one is stored, so at most one handle
        // is owned at a time.
        if(0 != mNativeObject) {
            destroy(mNativeObject);
            mNativeObject = 0;
        }
        mNativeObject = nativeObject;
    }

    private native void destroy(long nativeObject);

    @Override
    public void finalize() throws Throwable {

        super.finalize();

        if(0 != mNativeObject) {
            destroy(mNativeObject);
            mNativeObject = 0;
        }
    }

    private native void run(long nativeObject, com.taobao.messagesdkwrapper.messagesdk.model.ResultCode resultCode, List<Profile> list);

    @Override
    public void run(com.taobao.messagesdkwrapper.messagesdk.model.ResultCode resultCode, List<Profile> list) {
        // With no handle, the call does nothing, and the result and list are dropped without any
        // error.
        if(0 != mNativeObject) {
            run(mNativeObject, resultCode, list);
        }
    }
}
