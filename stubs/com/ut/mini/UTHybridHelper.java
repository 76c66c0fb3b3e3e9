// Stand-in for the UT user-tracking SDK class UTHybridHelper: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.ut.mini;

public class UTHybridHelper {
    private static final UTHybridHelper INSTANCE = new UTHybridHelper();

    public static UTHybridHelper getInstance() {
        return INSTANCE;
    }

    /** A web page view; there is no tracking server here, so nothing is sent. */
    public void h5UT(java.util.Map<String, String> params, android.content.Context context) {
    }

    /** A web page view in the second log format; nothing is sent here either. */
    public void h5UT2(java.util.Map<String, String> params, android.content.Context context) {
    }
}
