// Stand-in for the UT A/B-test SDK class UTABTest: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.alibaba.ut.abtest;

import android.util.Log;
import com.alibaba.ut.abtest.internal.bucketing.DefaultVariationSet;

public class UTABTest {
    // There is no experiment server here: the user is in no experiment, so the set is empty.
    public static VariationSet activate(String component, String module) {
        return new DefaultVariationSet();
    }

    public static void activateServer(String value) {
        Log.d("UTABTest", "activateServer: " + String.valueOf(value));
    }

    public static UTABConfiguration.Builder newConfigurationBuilder() {
        return new UTABConfiguration.Builder();
    }
}
