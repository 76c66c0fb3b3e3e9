// Stand-in for the tboot plugin framework interface IPluginCallback: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.alibaba.tboot.plugin.domain;

import android.util.Log;

public interface IPluginCallback {
    void callSuccess(PluginResult pluginResult);
}
