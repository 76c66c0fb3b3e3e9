/*
 * Java side of a native rebase callback. onData, onError and onSuccess each forward to native only
 * when a handle is bound, and otherwise do nothing. No Java caller in this class sets the handle.
 * finalize destroys a bound handle once.
 */
package com.taobao.messagesdkwrapper.syncsdk.model;

public class DataCallbackRebaseInfo {
    private long mNativeObject = 0;

    /**
     * 和long类型的native世界对象绑定
     * @param nativeObject
     */
    private void setNativeObject(long nativeObject) {
        // Replaces the handle without destroying any earlier one.
        mNativeObject = nativeObject;
    }

    public void onData(RebaseData data){
        if(0 != mNativeObject) {
            onData(mNativeObject, data);
        }
    }

    public void onError(ResultCode code){
        if(0 != mNativeObject) {
            onError(mNativeObject, code);
        }
    }

    public void onSuccess(){
        if(0 != mNativeObject) {
            onSuccess(mNativeObject);
        }
    }

    private native void onData(long nativeObject, RebaseData data);
    private native void onError(long nativeObject, ResultCode code);
    private native void onSuccess(long nativeObject);

    private native void destroy(long nativeObject);

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        if (0 != mNativeObject) {
            destroy(mNativeObject);
            mNativeObject = 0;
        }
    }
}
