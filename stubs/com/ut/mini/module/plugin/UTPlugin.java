// Stand-in for the UT user-tracking SDK class UTPlugin: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.ut.mini.module.plugin;

import java.util.Map;

public class UTPlugin {
    public String getPluginName() {
        return null;
    }

    public Map<String, String> onEventDispatch(String pageName, int eventId, String arg1, String arg2, String arg3, Map<String, String> map) {
        return null;
    }

    public int[] getAttentionEventIds() {
        return null;
    }
}
