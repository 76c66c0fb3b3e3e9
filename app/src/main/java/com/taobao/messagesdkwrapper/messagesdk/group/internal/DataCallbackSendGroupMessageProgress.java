/*
 * Relays send-progress callbacks from Java into a native object whose handle sits in
 * mNativeObject. Each of onComplete, onError and onData forwards to its native counterpart only
 * while the handle is nonzero. Events are dropped silently before a handle is set or after
 * finalize clears it.
 */
package com.taobao.messagesdkwrapper.messagesdk.group.internal;

import androidx.annotation.Keep;

import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.group.model.SendGroupMessageProgress;
import com.taobao.messagesdkwrapper.messagesdk.model.ResultCode;

@Keep
class DataCallbackSendGroupMessageProgress implements DataCallback<SendGroupMessageProgress> {
    private long mNativeObject = 0;

    public DataCallbackSendGroupMessageProgress() {}

    @Override
    public void finalize() throws Throwable {
        super.finalize();
        if(0 != mNativeObject){
            destroy(mNativeObject);
            mNativeObject = 0;
        }
    }

    /**
     * Installing a new handle first destroys any previous nonzero one, so at most one native
     * object is held at a time.
     */
    private void setNativeObject(long value) {
        if (0 != mNativeObject) {
            this.destroy(mNativeObject);
        }
        mNativeObject = value;
    }

    @Override
    public void onComplete() {
        if(0 != mNativeObject){
            onSuccess(mNativeObject);
        }
    }

    @Override
    public void onError(String code, String message, Object data) {
        if(0 != mNativeObject){
            // Only the code reaches the native side, as passthroughError on the ResultCode;
            // message and data are not forwarded.
            ResultCode pointData = new ResultCode(1, 1);
            pointData.passthroughError = code;
            onError(mNativeObject, pointData);
        }
    }

    @Override
    public void onData(SendGroupMessageProgress data) {
        if(0 != mNativeObject){
            onData(mNativeObject, data);
        }
    }

    private native void destroy(long objPtr);
    private native void onSuccess(long objPtr);
    private native void onError(long objPtr, ResultCode errorCode);
    private native void onData(long objPtr, SendGroupMessageProgress value);
}
