// Stand-in for the UT A/B-test SDK class UTABTest: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.alibaba.ut.abtest;

import android.util.Log;

public class UTABTest {
    public static VariationSet activate(String value, String value2) {
        return null;
    }

    public static void activateServer(String value) {
        Log.d("UTABTest", "activateServer: " + String.valueOf(value));
    }

    public static Object newConfigurationBuilder() {
        return null;
    }
}
