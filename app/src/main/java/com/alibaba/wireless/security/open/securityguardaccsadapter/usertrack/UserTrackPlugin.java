package com.alibaba.wireless.security.open.securityguardaccsadapter.usertrack;

import androidx.annotation.Keep;

import com.ut.mini.module.plugin.UTPlugin;

import java.util.Map;

/**
 * The UT plugin that hands the events of an IUserTrackPlugin's attention to it.
 */
@Keep
public class UserTrackPlugin extends UTPlugin {

    private final IUserTrackPlugin mUserTrackPlugin;

    public UserTrackPlugin(IUserTrackPlugin userTrackPlugin) {
        mUserTrackPlugin = userTrackPlugin;
    }

    @Override
    public String getPluginName() {
        return mUserTrackPlugin.getPluginName();
    }

    @Override
    public int[] getAttentionEventIds() {
        return mUserTrackPlugin.getAttentionEventIds();
    }

    @Override
    public Map<String, String> onEventDispatch(String pageName, int eventId, String arg1, String arg2, String arg3, Map<String, String> map) {
        return mUserTrackPlugin.onEventDispatch(pageName, eventId, arg1, arg2, arg3, map);
    }
}
