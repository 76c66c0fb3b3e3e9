// Stand-in for the Falco full-link tracing SDK class o: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.taobao.analysis.v3;

import android.util.Log;

public class o {
    public static Object a_2;
    public Object h;

    public void a() {
    }

    public void registerLogger(Object value) {
        Log.d("o", "registerLogger: " + String.valueOf(value));
    }

    public static class b_2 {
    }
}
