// Stand-in for the UT user-tracking SDK class UTAnalytics: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.ut.mini;

public class UTAnalytics {
    private static final UTAnalytics INSTANCE = new UTAnalytics();

    public static UTAnalytics getInstance() {
        return INSTANCE;
    }
}
