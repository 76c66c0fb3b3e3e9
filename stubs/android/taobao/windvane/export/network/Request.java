package android.taobao.windvane.export.network;

// Stand-in for the WindVane web container class android.taobao.windvane.export.network.Request: a network request made with its Builder (url, method, resource type, prefetch matcher).
public class Request {
    private final String url;
    private final String method;
    private final int resourceType;
    private final PrefetchMatcher prefetchMatcher;

    Request(Builder b) {
        this.url = b.url;
        this.method = b.method;
        this.resourceType = b.resourceType;
        this.prefetchMatcher = b.prefetchMatcher;
    }

    public String getUrl() { return url; }
    public String getMethod() { return method; }
    public int getResourceType() { return resourceType; }
    public PrefetchMatcher getPrefetchMatcher() { return prefetchMatcher; }

    /** Tells whether a later request (requestUrl) may take the response prefetched for prefetchUrl. */
    public interface PrefetchMatcher {
        boolean match(String prefetchUrl, String requestUrl);
    }

    public static class Builder {
        private String url;
        private String method = "GET";
        private int resourceType;
        private PrefetchMatcher prefetchMatcher;

        public Builder setUrl(String url) { this.url = url; return this; }
        public Builder setMethod(String method) { if (method != null) this.method = method; return this; }
        public Builder setResourceType(int type) { this.resourceType = type; return this; }
        public Builder setPrefetchMatcher(PrefetchMatcher matcher) { this.prefetchMatcher = matcher; return this; }
        public Request build() { return new Request(this); }
    }
}
