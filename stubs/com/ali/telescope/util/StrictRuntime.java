// Stand-in for the telescope (app performance monitor) SDK class com.ali.telescope.util.StrictRuntime: where the
// SDK's own swallowed failures are reported; here they are logged.
package com.ali.telescope.util;

import android.util.Log;

public class StrictRuntime {
    public static void onHandle(Throwable t) {
        Log.w("StrictRuntime", "telescope failure swallowed", t);
    }
}
