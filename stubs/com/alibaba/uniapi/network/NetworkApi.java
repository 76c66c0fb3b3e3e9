// Stand-in for the UniAPI SDK class com.alibaba.uniapi.network.NetworkApi. The engine itself is not here.
package com.alibaba.uniapi.network;

public class NetworkApi {
    public <T> T requestNetWrok(String p0, String p1, int p2, int p3, boolean p4, boolean p5, String p6, byte[] p7, java.util.Map p8, Object p9) { return null; }
}
