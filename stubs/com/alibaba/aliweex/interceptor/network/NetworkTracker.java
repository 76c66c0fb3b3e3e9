// Stand-in for the AliWeex adapter SDK class com.alibaba.aliweex.interceptor.network.NetworkTracker. The engine itself is not here.
package com.alibaba.aliweex.interceptor.network;

public class NetworkTracker {
    public static <T> T newInstance() { return null; }
    public void onDataReceived(Object p0) { }
    public void onFailed(String p0) { }
    public void onFinished(byte[] p0) { }
    public void onResponseCode(int p0, java.util.Map p1) { }
    public void onStatisticDataReceived(java.util.Map p0) { }
    public void preRequest(Object p0) { }
}
