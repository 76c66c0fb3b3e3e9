// Stand-in for the mtop SDK class mtopsdk.network.domain.Request: the HTTP request a call is turned into.
package mtopsdk.network.domain;

import java.util.Map;

public class Request {
    /** The URL. */
    public String a;
    public String method = "GET";
    public Map<String, String> headers;
    public byte[] body;
    public int connectTimeoutMills;
    public int readTimeoutMills;
    public String seqNo;

    @Override
    public String toString() {
        return "Request[url=" + a + ", method=" + method + ", headers=" + headers + "]";
    }
}
