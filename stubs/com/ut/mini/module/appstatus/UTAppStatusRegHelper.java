// Stand-in for the UT user-tracking SDK class UTAppStatusRegHelper: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.ut.mini.module.appstatus;

import android.util.Log;

public class UTAppStatusRegHelper {
    public static void registerAppStatusCallbacks(UTAppStatusCallbacks uTAppStatusCallbacks) {
        Log.d("UTAppStatusRegHelper", "registerAppStatusCallbacks: " + String.valueOf(uTAppStatusCallbacks));
    }
}
