// Stand-in for the umbrella link-tracking SDK class j: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.alibaba.android.umbrella.link;

public class j {
    public static boolean a(String value) {
        return false;
    }

    public static boolean b(String value) {
        return false;
    }
}
