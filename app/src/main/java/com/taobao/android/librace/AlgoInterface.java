package com.taobao.android.librace;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Java front end for a native algorithm interface bound to an engine handle. The constructor
 * creates the native object through nInit, and every later call passes the stored mHandle to its
 * native counterpart. Map-based setters forward each entry as a separate native call tagged with
 * an algorithm name. After release, mHandle is 0, so any further calls pass 0 to native code.
 */
public class AlgoInterface extends BaseHandle {
    private CallBackListener mListener;

    /**
     * mEngineHandle must be set before nInit, because isValid requires both handles to be nonzero.
     */
    public AlgoInterface(long engineHandle, CallBackListener listener) {
        super();
        mEngineHandle = engineHandle;
        mListener = listener;
        mHandle = nInit(mEngineHandle, mListener);
    }

    public void setParams(String name, HashMap<String, String> params) {
        // One native call is made per entry; an empty map makes none. HashMap gives no fixed
        // iteration order, so entries reach native code in no particular order.
        Iterator it = params.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, String> entry = (Map.Entry<String, String>) it.next();
            nSetParams(mHandle, name, entry.getKey(), entry.getValue());
        }
    }

    public void setIntParams(String name, HashMap<Integer, Integer> params) {
        Iterator it = params.entrySet().iterator();
        while (it.hasNext()) {
            // Keys and values are unboxed to int, so a null key or value throws
            // NullPointerException.
            Map.Entry<Integer, Integer> entry = (Map.Entry<Integer, Integer>) it.next();
            nSetIntParams(mHandle, name, entry.getKey(), entry.getValue());
        }
    }

    public void setFloatParams(String name, HashMap<Integer, Float> params) {
        Iterator it = params.entrySet().iterator();
        while(it.hasNext()) {
            // As with the int setter, a null key or value fails when it is unboxed.
            Map.Entry<Integer, Float> entry = (Map.Entry<Integer, Float>)it.next();
            nSetFloatParams(mHandle, name, entry.getKey(), entry.getValue());
        }
    }

    /**
     * Sends a single integer key/value pair directly, without a map.
     */
    public void setConfig(String name, int key, int value) {
        nSetConfig(mHandle, name, key, value);
    }

    private native long nInit(long algEngineHandle, Object listener);

    private native void nSetParams(long handle, String name, String key, String value);

    private native void nSetIntParams(long handle, String name, int key, int value);

    private native void nSetFloatParams(long handle, String name, int key, float value);

    private native void nSetConfig(long handle, String name, int key, int value);

    private native void nRelease(long handle);

    private native int nOpen(long handle, List<String> paramsPaths);

    private native int nClose(long handle, int id);

    private native void nUpdateAlgInputData(long handle, int alg, byte[] data, int size, int format, int segmentPixelType, int width, int height, String miscBase, int dataType, int textureWidth, int textureHeight);

    private native void nRunAlg(long handle, int alg);

    @Override
    public void release() {
        // The validity check keeps nRelease from running on a zero handle or running twice.
        if (isValid()) {
            nRelease(mHandle);
        }
        super.release();
    }

    /**
     * Returns the native status unchanged.
     */
    public int Open(List<String> paramsPaths) {
        return nOpen(mHandle, paramsPaths);
    }

    public int Close(int alg) {
        return nClose(mHandle, alg);
    }

    /**
     * Every argument is passed through to native code unchanged.
     */
    public void updateAlgInputData(int alg, byte[] data, int size, int format, int segmentPixelType, int width, int height, String miscBase, int dataType, int textureWidth, int textureHeight) {
        nUpdateAlgInputData(mHandle, alg, data, size, format, segmentPixelType, width, height, miscBase, dataType, textureWidth, textureHeight);
    }

    public void runAlg(int alg) {
        nRunAlg(mHandle, alg);
    }

    /**
     * callback for alg, need implement
     */
    public static interface CallBackListener {

        /**
         *
         * @param name: algorithm name
         * @param flag: result flag, 0 for buffer, 1 file
         * @param addr: if flag was 0, the addr is buffer address, mean the result info memory address
         *              if flag was 1, the addr is the name of the file save the buffer result info
         */
        void onCallBack(String name, int flag, String addr);

        /**
         * Overload that delivers the result as an object instead of a string address.
         */
        void onCallBack(String name, int flag, Object obj);

    }
}
