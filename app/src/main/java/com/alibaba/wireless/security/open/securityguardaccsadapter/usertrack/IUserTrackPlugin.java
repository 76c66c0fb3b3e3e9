package com.alibaba.wireless.security.open.securityguardaccsadapter.usertrack;

import androidx.annotation.Keep;

import java.util.Map;

/**
 * The older form of the security guard's user-track listener: it names the UT events it wants and
 * hears each of them, as UTPlugin does; UserTrackPlugin wraps it for UTPluginMgr.
 */
@Keep
public interface IUserTrackPlugin {
    String getPluginName();

    int[] getAttentionEventIds();

    /**
     * Returns the args to add to the event, or null for none.
     */
    Map<String, String> onEventDispatch(String pageName, int eventId, String arg1, String arg2, String arg3, Map<String, String> args);
}
