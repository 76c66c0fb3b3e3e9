// Stand-in for the Meizu push SDK's HTTP request (obfuscated i): url, method, body and headers; a_2 builds it
// (a(url), b(method, body), c() to build; c_4 holds its headers).
package com.meizu.cloud.pushsdk.c.c;

import java.util.List;

public final class i {
    public final String a;
    public final String b;
    public final l c;
    public final List<String> d;

    i(a_2 builder) {
        this.a = builder.url;
        this.b = builder.method;
        this.c = builder.body;
        this.d = builder.c_4.a;
    }

    public static final class a_2 {
        public c_2.a_2 c_4 = new c_2.a_2();
        private String url;
        private String method = "GET";
        private l body;

        public a_2 a(String url) {
            this.url = url;
            return this;
        }

        public a_2 b(String method, l body) {
            this.method = method;
            this.body = body;
            return this;
        }

        public i c() {
            return new i(this);
        }
    }
}
