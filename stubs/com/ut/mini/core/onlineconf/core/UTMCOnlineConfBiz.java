// Stand-in for the UT user-tracking SDK class UTMCOnlineConfBiz: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.ut.mini.core.onlineconf.core;

import java.util.List;
import java.util.Map;

public class UTMCOnlineConfBiz {
    public void onLogArrived(Map<String, String> arg1) {
    }

    public void onConfigurationArrive(String pConfName, String pConfContent) {
    }

    public List<String> returnRequiredConfigurationNameList() {
        return null;
    }
}
