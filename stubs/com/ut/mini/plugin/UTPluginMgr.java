// Stand-in for the UT user-tracking SDK class UTPluginMgr: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.ut.mini.plugin;

import android.util.Log;
import com.ut.mini.plugin.imps.UTAggregatedLogPlugin;
import java.util.Map;

public class UTPluginMgr {
    private static final UTPluginMgr INSTANCE = new UTPluginMgr();

    public static UTPluginMgr getInstance() {
        return INSTANCE;
    }

    public void dispatchPluginMsg(int number, UTPluginMsgDispatchDelegate uTPluginMsgDispatchDelegate) {
        Log.d("UTPluginMgr", "dispatchPluginMsg: " + String.valueOf(number) + ", " + String.valueOf(uTPluginMsgDispatchDelegate));
    }

    public void registerPlugin(UTAggregatedLogPlugin uTAggregatedLogPlugin, boolean flag) {
        Log.d("UTPluginMgr", "registerPlugin: " + String.valueOf(uTAggregatedLogPlugin) + ", " + String.valueOf(flag));
    }

    public void runPartnerPlugin() {
    }

    public void updatePluginContextValue(int number) {
        Log.d("UTPluginMgr", "updatePluginContextValue: " + String.valueOf(number));
    }

    public void dispatchPluginMsg(int type, Map<String, String> log) {
        Log.d("UTPluginMgr", "dispatchPluginMsg: " + type + ", " + log);
    }
}
