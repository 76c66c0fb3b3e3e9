// Stand-in for the mtop SDK class com.taobao.mtop.SsrRequest: URL, method and headers of an SSR request.
package com.taobao.mtop;

import java.util.HashMap;
import java.util.Map;

public class SsrRequest {
    public final String url;
    public final String method;
    public final Map<String, String> headers;

    private SsrRequest(Builder b) {
        this.url = b.url;
        this.method = b.method;
        this.headers = b.headers;
    }

    public static class Builder {
        private String url;
        private String method = "GET";
        private Map<String, String> headers = new HashMap<String, String>();

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder method(String method) {
            if (method != null) {
                this.method = method;
            }
            return this;
        }

        public Builder headers(Map<String, String> headers) {
            if (headers != null) {
                this.headers = new HashMap<String, String>(headers);
            }
            return this;
        }

        public SsrRequest build() {
            return new SsrRequest(this);
        }
    }
}
