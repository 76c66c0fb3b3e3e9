// Stand-in for the outside class UtUtils (com.taobao.android.almelor.util, not served): the Almelor (UPP) solution SDK's
// usage statistics; here they are written to the log.
package com.taobao.android.almelor.util;

import android.util.Log;

public class UtUtils {
    private static final String TAG = "UppUt";

    public UtUtils() {
    }

    public static void commitEvent(String a0, int a1, String a2, String a3, String a4, String a5) {
        Log.d(TAG, a0 + " " + a1 + " " + a2 + " " + a3 + " " + a4 + " " + a5);
    }

    /** One UPP event: the module, the event name, its argument and its extra parameters. */
    public static void commitUppEvent(String a0, String a1, Object a2, Object a3) {
        Log.d(TAG, a0 + " " + a1 + " " + a2 + " " + a3);
    }
}
