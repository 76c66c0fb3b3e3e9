package android.taobao.windvane.export.prerender;

// Stand-in for the WindVane web container class android.taobao.windvane.export.prerender.PrerenderRequestParams: what to prerender: URL, type, the spm-b values and ignored query keys that match a later page, the usage strategy, the delay before the next prerender and how long the prerendered page may be used (ttl, ms; 0: no limit given); made with its Builder.
public class PrerenderRequestParams {
    public final String url;
    public final int preRenderType;
    public final java.util.List<String> spmBValues;
    public final java.util.List<String> queryIgnores;
    public final String usageStrategy;
    public final long delayNextTime;
    public final long ttl;

    PrerenderRequestParams(Builder b) {
        url = b.url;
        preRenderType = b.preRenderType;
        spmBValues = b.spmBValues;
        queryIgnores = b.queryIgnores;
        usageStrategy = b.usageStrategy;
        delayNextTime = b.delayNextTime;
        ttl = b.ttl;
    }

    public static class Builder {
        private String url;
        private int preRenderType;
        private java.util.List<String> spmBValues = java.util.Collections.emptyList();
        private java.util.List<String> queryIgnores = java.util.Collections.emptyList();
        private String usageStrategy;
        private long delayNextTime;
        private long ttl;

        public Builder setUrl(String url) { this.url = url; return this; }
        public Builder setPreRenderType(int type) { this.preRenderType = type; return this; }
        public Builder setSpmBValues(java.util.List<String> values) { if (values != null) this.spmBValues = values; return this; }
        public Builder setQueryIgnores(java.util.List<String> keys) { if (keys != null) this.queryIgnores = keys; return this; }
        public Builder setUsageStrategy(String strategy) { this.usageStrategy = strategy; return this; }
        public Builder setDelayNextTime(long delay) { this.delayNextTime = delay; return this; }
        public Builder setTtl(long ttl) { this.ttl = ttl; return this; }
        public PrerenderRequestParams build() { return new PrerenderRequestParams(this); }
    }
}
