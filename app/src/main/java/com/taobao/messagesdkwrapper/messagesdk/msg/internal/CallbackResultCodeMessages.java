/*
 * Bridges a callback that receives a result code and a list of messages to a native handle stored
 * as a long, where 0 means no handle. run forwards to native code only while a handle is held, and
 * the handle is destroyed natively when it is replaced or when the object is finalized. @Keep
 * stops code shrinking from removing or renaming the class.
 */
package com.taobao.messagesdkwrapper.messagesdk.msg.internal;

import androidx.annotation.Keep;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.messagesdkwrapper.messagesdk.model.ICallbackResultCode;
import com.taobao.messagesdkwrapper.messagesdk.model.ResultCode;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

import java.util.List;

@Keep
public class CallbackResultCodeMessages implements ICallbackResultCode<List<Message>> {
    static {
        Dog.watch(48, "com.taobao.android:messagesdkwrapper");
    }

    public CallbackResultCodeMessages() {
        mNativeObject = 0;
    }

    private void setNativeObject(long nativeObject) {
        // The old handle is destroyed before the new one is stored, so a replaced handle is
        // released rather than lost.
        if (0 != mNativeObject) {
            destroy(mNativeObject);
            mNativeObject = 0;
        }
        mNativeObject = nativeObject;
    }

    @Override
    public void run(ResultCode resultCode, List<Message> result) {
        // Without a handle the result is dropped silently.
        if (0 != mNativeObject) {
            run(mNativeObject, resultCode, result);
        }
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        // Resetting to 0 after destroy means the field never refers to a destroyed handle.
        if (0 != mNativeObject) {
            destroy(mNativeObject);
            mNativeObject = 0;
        }
    }

    private long mNativeObject;

    private native void run(long nativeObject, ResultCode resultCode, List<Message>  result);
    private native void destroy(long nativeObject);
}
