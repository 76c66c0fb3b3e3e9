// Stand-in for the shrunken log helper that the app's feedback SDK placed in com.google.gson.internal (not part of Gson).
package com.google.gson.internal;

import android.util.Log;

public final class a_2 {

    private a_2() {
    }

    /** Logs a caught throwable under the simple name of the class that caught it. */
    public static void d(Class<?> cls, Throwable throwable) {
        Log.w(cls == null ? "a_2" : cls.getSimpleName(), throwable);
    }
}
