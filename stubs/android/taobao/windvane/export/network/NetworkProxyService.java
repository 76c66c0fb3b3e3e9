package android.taobao.windvane.export.network;

// Stand-in for the WindVane web container class android.taobao.windvane.export.network.NetworkProxyService: sends a request through the container's network. There is no container network here: the callback gets onError (no connection).
public class NetworkProxyService {
    public static final int ERROR_NO_CONNECTION = -1;

    public Object asyncSend(Request request, RequestCallback callback, Object handler) {
        if (callback != null) {
            callback.onError(ERROR_NO_CONNECTION, "no network connection");
        }
        return null;
    }
}
