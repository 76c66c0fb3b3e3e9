// Stand-in for the PHA (progressive hybrid app) container SDK interface com.taobao.pha.core.network.INetworkHandler. The engine itself is not here.
package com.taobao.pha.core.network;

public interface INetworkHandler {
    default String getStringSync(String p0, java.util.Map p1) { return null; }
    default com.taobao.pha.core.network.INetworkResponse requestSync(String p0, String p1, java.util.Map p2) { return null; }
}
