package android.taobao.windvane.export.network;

// Stand-in for the WindVane web container class android.taobao.windvane.export.network.NetworkProxyService: only what the app calls.
public class NetworkProxyService {
    public Object asyncSend(android.taobao.windvane.export.network.Request p0, android.taobao.windvane.export.network.RequestCallback p1, Object p2) { return null; }
}
