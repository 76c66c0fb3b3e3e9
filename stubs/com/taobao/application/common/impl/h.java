// Stand-in for the APM SDK class h: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.taobao.application.common.impl;

import android.util.Log;

public class h {
    public static h b;

    public void c(int number, String value) {
        Log.d("h", "c: " + String.valueOf(number) + ", " + String.valueOf(value));
    }
}
