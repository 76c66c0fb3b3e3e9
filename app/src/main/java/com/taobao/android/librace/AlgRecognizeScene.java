/*
 * Wraps a native recognition-scene object created against an existing engine handle. The
 * constructor stores the engine handle before calling nInit, so isValid can succeed, and the
 * listener is handed to native code for callbacks. release frees the native object only while the
 * wrapper is valid, then clears the handle.
 */
package com.taobao.android.librace;

public class AlgRecognizeScene extends BaseHandle {

    private CallBackListener mListener;

    public AlgRecognizeScene(long algEngineHandle,CallBackListener listener) {
        super();
        mEngineHandle = algEngineHandle;
        mListener = listener;
        mHandle = nInit(mEngineHandle,mListener);
    }

    public void setParams(int key, float value, int size) {
        nSetParams(mHandle, key,value,size);
    }

    private native long nInit(long algEngineHandle,Object listener);

    private native void nSetParams(long handle, int key, float value, int size);

    private native void nRelease(long handle);

    @Override
    public void release() {
        // Skipping nRelease when invalid prevents a double free, because super.release zeroes
        // mHandle.
        if (isValid()) {
            nRelease(mHandle);
        }
        super.release();
    }

    public static interface CallBackListener {
        void onCallBack(String addr);
    }
}
