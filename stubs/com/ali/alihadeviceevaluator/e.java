// Stand-in for the device-evaluator SDK class e: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.ali.alihadeviceevaluator;

public class e {
    public static int a() {
        return 0;
    }

    public Object a;
}
