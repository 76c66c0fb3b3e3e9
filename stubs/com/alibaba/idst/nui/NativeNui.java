// Stand-in for the speech recognition (NUI) SDK's class com.alibaba.idst.nui.NativeNui (not served): the speech engine.
// No recogniser is present here: initialize fails with a non-zero code, dialogs do not start and
// the callback is never called.
package com.alibaba.idst.nui;

import android.util.Log;

public class NativeNui {
    /** The code answered when the engine is absent. */
    public static final int ENGINE_ABSENT = 240001;

    public int initialize(INativeNuiCallback callback, String parameters, Constants.LogLevel level, boolean saveLog) {
        Log.w("NativeNui", "no speech engine here");
        return ENGINE_ABSENT;
    }

    public int setParams(String params) {
        return ENGINE_ABSENT;
    }

    public int startDialog(Constants.VadMode mode, String dialogParams) {
        return ENGINE_ABSENT;
    }

    public int stopDialog() {
        return ENGINE_ABSENT;
    }

    public int release() {
        return 0;
    }
}
