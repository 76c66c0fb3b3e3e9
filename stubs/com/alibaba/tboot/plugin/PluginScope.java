// Stand-in for the tboot plugin framework class PluginScope: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.alibaba.tboot.plugin;

public class PluginScope {
    public static final Object PLUGIN_SCOPE_GLOBAL = null;
    public static final Object PLUGIN_SCOPE_BRIDGE = null;
    public static final boolean PLUGIN_SCOPE_INVOCATION = false;
}
