// Stand-in for the outside class c_2 (com.alibaba.android.split.core.internal, not served): the split-install (dynamic feature) SDK's native-library installer, with two process-wide flags that the app keeps in it.
package com.alibaba.android.split.core.internal;

import android.util.Log;

import java.util.Set;

public class c_2 {
    public c_2() {
    }

    /** A flag the app sets once it has shown its last photo. */
    public static boolean d_3;

    /** A state code the app writes and reads (101, 102). */
    public static int c;

    /** Adds the split's native libraries to the class loader's path. No split is installed here, so there are none. */
    public static void b(Object classLoader, Object nativeLibs, o loaderOptions) {
        Log.i("SplitCompat", "no split native libraries to load: " + nativeLibs);
    }
}
