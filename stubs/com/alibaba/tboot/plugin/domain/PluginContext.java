// Stand-in for the tboot plugin framework class PluginContext: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.alibaba.tboot.plugin.domain;

import android.content.Context;

public class PluginContext {
    public Context context;
    // The call's parameters as parsed from its JSON text.
    public Object paramObj;
    public IPluginCallback callback;
    public String method;
    public String name;
}
