// Stand-in for the APM SDK class g: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.taobao.monitor.impl.data.fps;

import android.icu.util.Calendar;

public class g {
    public static int a(Calendar calendar) {
        return 0;
    }
}
