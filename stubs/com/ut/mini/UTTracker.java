// Stand-in for the UT user-tracking SDK class UTTracker: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.ut.mini;

import android.util.Log;
import java.util.Map;

public class UTTracker {
    public void send(Map<String,String> map) {
        Log.d("UTTracker", "send: " + String.valueOf(map));
    }
}
