// Stand-in for the PHA (progressive hybrid app) container SDK interface com.taobao.pha.core.network.INetworkHandler. The engine itself is not here.
package com.taobao.pha.core.network;

public interface INetworkHandler {
    default com.taobao.pha.core.network.INetworkResponse requestSync(String p0, String p1, java.util.Map<String, String> p2) { return null; }
    default String getStringSync(String p0, java.util.Map<String, String> p1) { return null; }
}
