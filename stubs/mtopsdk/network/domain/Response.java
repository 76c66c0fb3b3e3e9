// Stand-in for the mtop SDK class mtopsdk.network.domain.Response: an HTTP response (built with b_2, whose
// short field names are a request, b code, c message, d headers, e body, f statistics).
package mtopsdk.network.domain;

import java.util.List;
import java.util.Map;

public class Response {
    public final Request request;
    public final int code;
    public final String message;
    public final Map<String, List<String>> headers;
    public final ResponseBody body;
    public final NetworkStats stat;

    private Response(b_2 b) {
        this.request = b.a;
        this.code = b.b;
        this.message = b.c;
        this.headers = b.d;
        this.body = b.e;
        this.stat = b.f;
    }

    public static class b_2 {
        public Request a;
        public int b = -1;
        public String c;
        public Map<String, List<String>> d;
        public ResponseBody e;
        public NetworkStats f;

        public Response a() {
            return new Response(this);
        }
    }

    @Override
    public String toString() {
        return "Response[code=" + code + ", message=" + message + "]";
    }
}
