/*
 * Loads the engine's native libraries in a fixed order: the C++ runtime, then the codec library,
 * then the requested JNI libraries, so each one finds the libraries it links against already
 * loaded.
 */
package com.taobao.taopai.engine;

import com.taobao.tixel.logging.Log;

public class EngineModule {

    private static final String TAG = "TPEngine";

    public static void initialize() throws UnsatisfiedLinkError {
        initialize("taopai-jni");
    }

    public static void initialize(String... names) throws UnsatisfiedLinkError {
        // load C++ runtime
        try {
            // If LibraryLoader fails in any way, System.loadLibrary is tried instead; an error
            // from that fallback stops all later loading.
            LibraryLoader.loadLibrary("c++_shared");
        } catch (Throwable ignore) {
            System.loadLibrary("c++_shared");
        }
        // load av-codec
        try {
            LibraryLoader.loadLibrary("tbffmpeg");
        } catch (Throwable ignore) {
            System.loadLibrary("tbffmpeg");
        }
        // load jni libraries
        for (String name : names) {
            System.loadLibrary(name);
        }
    }

    /**
     * Logs and swallows any load failure, so callers cannot tell whether loading succeeded.
     */
    public static void initializeNoThrow() {
        try {
            initialize();
        } catch (Throwable ignore) {
            Log.e(TAG, "", ignore);
        }
    }

}
