// Stand-in for the UniAPI SDK class com.alibaba.uniapi.config.OrangeUtil. The engine itself is not here.
package com.alibaba.uniapi.config;

public class OrangeUtil {
    public java.util.Map getConfigsByGroup(android.content.Context p0, String p1) { return null; }
}
