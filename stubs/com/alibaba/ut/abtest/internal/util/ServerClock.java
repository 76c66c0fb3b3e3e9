// Stand-in for the UT A/B-test SDK class ServerClock: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.alibaba.ut.abtest.internal.util;

public class ServerClock {
    // There is no server here: the local clock is the server clock.
    public static long now() {
        return System.currentTimeMillis();
    }
}
