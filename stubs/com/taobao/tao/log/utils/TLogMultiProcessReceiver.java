// Stand-in for the TLog logging SDK class TLogMultiProcessReceiver: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.taobao.tao.log.utils;

import android.content.Intent;
import android.util.Log;

public class TLogMultiProcessReceiver {
    public static void a(TLogMultiProcessReceiver tLogMultiProcessReceiver, Intent intent) {
        Log.d("TLogMultiProcessReceiver", "a: " + String.valueOf(tLogMultiProcessReceiver) + ", " + String.valueOf(intent));
    }
}
