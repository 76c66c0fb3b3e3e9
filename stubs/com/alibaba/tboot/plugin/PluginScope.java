// Stand-in for the tboot plugin framework enum PluginScope: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.alibaba.tboot.plugin;

public enum PluginScope {
    PLUGIN_SCOPE_BRIDGE, PLUGIN_SCOPE_GLOBAL, PLUGIN_SCOPE_INVOCATION;
}
