// Stand-in for the UniAPI SDK class com.alibaba.uniapi.config.ConfigApi. The engine itself is not here.
package com.alibaba.uniapi.config;

public class ConfigApi {
    public java.util.Map getConfigsByGroup(android.content.Context p0, String p1) { return null; }
    public String getConfigsByGroupAndName(android.content.Context p0, String p1, String p2) { return null; }
}
