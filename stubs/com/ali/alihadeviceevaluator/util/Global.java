// Stand-in for the device-evaluator SDK class Global: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.ali.alihadeviceevaluator.util;

import android.content.Context;
import android.os.Handler;

public class Global {
    public static Context context;
    public static Handler handler;
}
