// Stand-in for the UT user-tracking SDK class UTMCStatConfig: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.ut.mini.base;

public class UTMCStatConfig {
    private static final UTMCStatConfig INSTANCE = new UTMCStatConfig();

    public static UTMCStatConfig getInstance() {
        return INSTANCE;
    }
}
