package android.taobao.windvane.export.network;

// Stand-in for the WindVane web container class android.taobao.windvane.export.network.NetworkService: the container's shared network: a prefetched shared resource is recorded by url; there is no container network here, so nothing is fetched and a later page load goes to the network itself.
public class NetworkService {
    private static final java.util.Map<String, Request> SHARED = new java.util.concurrent.ConcurrentHashMap<String, Request>();

    public static void prefetchSharedResource(Request request) {
        if (request == null || request.getUrl() == null) return;
        SHARED.put(request.getUrl(), request);
        android.util.Log.i("NetworkService", "prefetch not sent (no container network): " + request.getUrl());
    }

    public static boolean hasSharedResource(String url) { return url != null && SHARED.containsKey(url); }
}
