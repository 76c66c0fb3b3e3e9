// Stand-in for the PHA (progressive hybrid app) container SDK class com.taobao.pha.core.utils.NetworkUtils. The engine itself is not here.
package com.taobao.pha.core.utils;

public class NetworkUtils {
    public static <T> T requestRemote(String p0, Object p1) { return null; }
}
