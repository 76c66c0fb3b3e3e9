/*
 * Does the same job as the Profile-list wrapper, but for lists of ProfileUpdateData. A result code
 * and the list are passed to a native callback through the handle in mNativeObject. The handle
 * lives from setNativeObject until finalize calls the native destroy. run is skipped whenever the
 * handle is zero.
 */
package com.taobao.messagesdkwrapper.messagesdk.profile.internal;

import androidx.annotation.Keep;

import com.taobao.messagesdkwrapper.messagesdk.model.ICallbackResultCode;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.ProfileUpdateData;

import java.util.List;

@Keep
public class CallbackResultCodeProfileUpdateDataList implements ICallbackResultCode<java.util.List<ProfileUpdateData>> {

    private long mNativeObject = 0;

    private void setNativeObject(long nativeObject) {
        // The old handle is destroyed before the new one is stored. For example, setting 7 over 5
        // destroys 5 and then keeps 7, so 5 is not lost without being freed.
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
            // Setting the field back to zero after destroy means a later run call skips native
            // code and does not use the freed handle.
            destroy(mNativeObject);
            mNativeObject = 0;
        }
    }

    private native void run(long nativeObject, com.taobao.messagesdkwrapper.messagesdk.model.ResultCode resultCode, List<ProfileUpdateData> list);

    @Override
    public void run(com.taobao.messagesdkwrapper.messagesdk.model.ResultCode resultCode, List<ProfileUpdateData> list) {
        if(0 != mNativeObject) {
            run(mNativeObject, resultCode, list);
        }
    }
}
