// Stand-in for the UT user-tracking SDK class UTHybridHelper: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.ut.mini;

public class UTHybridHelper {
    private static final UTHybridHelper INSTANCE = new UTHybridHelper();

    public static UTHybridHelper getInstance() {
        return INSTANCE;
    }
}
