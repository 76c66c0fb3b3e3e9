// Stand-in for the tboot plugin framework class PluginContext: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.alibaba.tboot.plugin.domain;

public class PluginContext {
    public Object context;
    public Object paramObj;
    public Object callback;
    public Object method;
    public Object name;
}
