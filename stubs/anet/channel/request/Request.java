// Stand-in for the network SDK class anet.channel.request.Request: an immutable HTTP request as the
// SDK's interceptors see it; newBuilder() gives a builder to change it.
package anet.channel.request;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import anet.channel.util.HttpUrl;

public class Request {
    private static final AtomicInteger SEQ = new AtomicInteger();

    private final HttpUrl url;
    private final String method;
    private final Map<String, String> headers;
    private final BodyEntry body;
    private final int connectTimeout;
    private final int readTimeout;
    private final String seq;
    private final String bizId;
    /** Figures of this request. */
    public final anet.channel.statist.RequestStatistic rs;

    private Request(Builder b) {
        this.url = b.url;
        this.method = b.method;
        this.headers = Collections.unmodifiableMap(new HashMap<String, String>(b.headers));
        this.body = b.body;
        this.connectTimeout = b.connectTimeout;
        this.readTimeout = b.readTimeout;
        this.seq = b.seq != null ? b.seq : "req" + SEQ.incrementAndGet();
        this.bizId = b.bizId;
        this.rs = new anet.channel.statist.RequestStatistic(url == null ? null : url.host(), null);
        this.rs.url = url == null ? null : url.urlString();
    }

    public HttpUrl getHttpUrl() {
        return url;
    }

    public String getUrlString() {
        return url == null ? null : url.urlString();
    }

    public String getMethod() {
        return method;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public BodyEntry getBodyEntry() {
        return body;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public String getSeq() {
        return seq;
    }

    public String getBizId() {
        return bizId;
    }

    public Builder newBuilder() {
        Builder b = new Builder();
        b.url = url;
        b.method = method;
        b.headers.putAll(headers);
        b.body = body;
        b.connectTimeout = connectTimeout;
        b.readTimeout = readTimeout;
        b.seq = seq;
        b.bizId = bizId;
        return b;
    }

    public static class Builder {
        private HttpUrl url;
        private String method = "GET";
        private final Map<String, String> headers = new HashMap<String, String>();
        private BodyEntry body;
        private int connectTimeout = 10000;
        private int readTimeout = 10000;
        private String seq;
        private String bizId;

        public Builder setUrl(String url) {
            this.url = HttpUrl.parse(url);
            return this;
        }

        public Builder setMethod(String method) {
            if (method != null) {
                this.method = method;
            }
            return this;
        }

        public Builder addHeader(String name, String value) {
            if (name != null && value != null) {
                headers.put(name, value);
            }
            return this;
        }

        public Builder setBody(BodyEntry body) {
            this.body = body;
            return this;
        }

        public Builder setConnectTimeout(int timeout) {
            this.connectTimeout = timeout;
            return this;
        }

        public Builder setReadTimeout(int timeout) {
            this.readTimeout = timeout;
            return this;
        }

        public Builder setBizId(String bizId) {
            this.bizId = bizId;
            return this;
        }

        public Request build() {
            return new Request(this);
        }
    }
}
