package weexenv;

import android.util.Log;

import com.alibaba.wireless.weex2.Weex2Init;

/** The Weex 2 environment the Weex 2 containers need: engine start-up, and what a missing engine library means. */
public final class WeexEnv {
    private static final String TAG = "WeexEnv";

    private WeexEnv() {
    }

    /** Starts the Weex 2 engine for the application (it is started once; later calls find it running). */
    public static void init() {
        Weex2Init.initWeex();
    }

    /**
     * The native engine library did not load, so no Weex 2 page can render here: the container
     * closes (done by the caller) and the downgrade is recorded in the log.
     */
    public static void handleLibraryNotLoaded() {
        Log.w(TAG, "weex2 native library not loaded: page downgraded");
    }
}
