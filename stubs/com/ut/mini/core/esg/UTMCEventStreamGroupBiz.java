// Stand-in for the UT user-tracking SDK class UTMCEventStreamGroupBiz: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.ut.mini.core.esg;

import android.util.Log;
import com.ut.mini.core.onlineconf.core.UTMCOnlineConfBiz;
import java.util.Map;

public class UTMCEventStreamGroupBiz extends UTMCOnlineConfBiz {
    private static final UTMCEventStreamGroupBiz INSTANCE = new UTMCEventStreamGroupBiz();

    public static UTMCEventStreamGroupBiz getInstance() {
        return INSTANCE;
    }

    public java.util.List<String> calStreamNames(Map<String,String> map) {
        Log.d("UTMCEventStreamGroupBiz", "calStreamNames: " + String.valueOf(map));
        return new java.util.ArrayList<>();
    }
}
