/*
 * Java entry points that forward resource requests to native code and let native code run its
 * stored callbacks. Each public method first calls RaceLoader.initialize() and reaches its native
 * counterpart only when that returns true. The application context, not the caller's context, is
 * handed to native code.
 */
package com.taobao.android.librace.resource;

import android.content.Context;
import android.util.Log;

import com.taobao.android.librace.RaceLoader;

public class RaceResourceManager {

    public final static String TAG = "RaceResourceManager";

    private static native void nDownLoadBuildInResource(Context context, RaceDownLoaderListener listener);

    public interface RaceDownLoaderListener {
        void onRaceDownLoaderFinish(boolean success, String targetDir);
    }

    public static void downLoadBuildInResource(Context context, RaceDownLoaderListener listener) {
        if (RaceLoader.initialize()) {
            nDownLoadBuildInResource(context.getApplicationContext(), listener);
        } else {
            Log.e(TAG, "nSetAndroidCachePath LibraryLoaded failed!");
            if (listener != null) {
                // Only this method reports the load failure to its listener; SetUrl and
                // runCallBackFunc just log it.
                listener.onRaceDownLoaderFinish(false, null);
            }
        }
    }

    public interface RaceDownLoaderListenerWithErrorCode {
        void onRaceDownLoaderFinish(String result, int errorCode, String errorMessage);
    }

    private static native void nSetUrl(Context context, String key, String value, int urlType, Object listener);

    public static void SetUrl(Context context, String key, String value, int urlType, RaceDownLoaderListenerWithErrorCode listener) {
        if (RaceLoader.initialize()) {
            nSetUrl(context.getApplicationContext(), key, value, urlType, listener);
        } else {
            Log.e(TAG, "nSetUrl LibraryLoaded failed!");
        }
    }

    /**
     * Called from the download and unzip code with the pointer they were given and a result
     * string, which is empty on success.
     */
    public static void runCallBackFunc(long callBackFuncPtr, String value) {
        if (RaceLoader.initialize()) {
            nRunCallBackFunc(callBackFuncPtr, value);
        } else {
            Log.e(TAG, "nRunCallBackFunc LibraryLoaded failed!");
        }
    }

    private static native void nRunCallBackFunc(long callBackFuncPtr, String value);

}
