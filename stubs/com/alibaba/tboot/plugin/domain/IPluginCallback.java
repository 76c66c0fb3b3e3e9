// Stand-in for the tboot plugin framework class IPluginCallback: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.alibaba.tboot.plugin.domain;

import android.util.Log;

public class IPluginCallback {
    public void callSuccess(PluginResult pluginResult) {
        Log.d("IPluginCallback", "callSuccess: " + String.valueOf(pluginResult));
    }
}
