// Stand-in for the device-evaluator SDK class d: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.ali.alihadeviceevaluator;

public class d {

    public static class e {
    }
}
