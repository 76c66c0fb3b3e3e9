package android.taobao.windvane.export.network;

// Stand-in for the WindVane web container class android.taobao.windvane.export.network.RequestCallback: the callbacks of one request sent through NetworkProxyService; the app extends it and overrides what it needs.
public abstract class RequestCallback {
    public void onNetworkResponse(int statusCode, java.util.Map<String, java.util.List<String>> headers) {}
    public void onReceiveData(byte[] data) {}
    public void onError(int code, String msg) {}
    public void onFinish() {}
}
