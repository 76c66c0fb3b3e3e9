// Stand-in for the UniAPI SDK class com.alibaba.uniapi.plugin.UniApiPluginManager. The engine itself is not here.
package com.alibaba.uniapi.plugin;

public class UniApiPluginManager {
    public static void init(android.app.Application p0) { }
}
