package android.taobao.windvane.extra.uc.prefetch;

// Stand-in for the WindVane web container class android.taobao.windvane.extra.uc.prefetch.ResourceRequest: one request of a page resource: its url, method and headers, as the prefetcher reads them.
public class ResourceRequest {
    public final String url;
    public final String method;
    public final java.util.Map<String, String> headers;

    public ResourceRequest(String url, String method, java.util.Map<String, String> headers) {
        this.url = url;
        this.method = method == null ? "GET" : method;
        this.headers = headers;
    }
}
