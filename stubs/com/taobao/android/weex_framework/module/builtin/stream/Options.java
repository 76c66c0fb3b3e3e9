package com.taobao.android.weex_framework.module.builtin.stream;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Options of the Weex 2 (MUS) stream module
 * (com.taobao.android.weex_framework.module.builtin.stream), which the tree lacks: one fetch
 * request as MUSStreamModule builds and sends it. The type text "json" or "jsonp" says how the
 * answer is parsed; anything else leaves it as text.
 */
public class Options {

    public enum Type {
        json, jsonp, text
    }

    private final String method;
    private final String url;
    private final Map<String, String> headers;
    private final String body;
    private final Type type;
    private final int timeout;

    private Options(String method, String url, Map<String, String> headers, String body, Type type, int timeout) {
        this.method = method;
        this.url = url;
        this.headers = headers;
        this.body = body;
        this.type = type;
        this.timeout = timeout;
    }

    public String getMethod() {
        return method;
    }

    public String getUrl() {
        return url;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public String getBody() {
        return body;
    }

    public Type getType() {
        return type;
    }

    public int getTimeout() {
        return timeout;
    }

    public static class Builder {
        private String method;
        private String url;
        private final Map<String, String> headers = new HashMap<>();
        private String body;
        private Type type = Type.text;
        private int timeout;

        public Builder setMethod(String method) {
            this.method = method;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder putHeader(String key, String value) {
            headers.put(key, value);
            return this;
        }

        public Builder setBody(String body) {
            this.body = body;
            return this;
        }

        public Builder setType(String type) {
            if (Type.json.name().equals(type)) {
                this.type = Type.json;
            } else if (Type.jsonp.name().equals(type)) {
                this.type = Type.jsonp;
            } else {
                this.type = Type.text;
            }
            return this;
        }

        public Builder setTimeout(int timeout) {
            this.timeout = timeout;
            return this;
        }

        public Options createOptions() {
            return new Options(method, url, headers, body, type, timeout);
        }
    }
}
