/*
 * Serializable value object that carries one request/response exchange (URL, headers, bodies and
 * status code) into TraceUtils.trace, whose validity check needs only a non-blank url. toString
 * renders both bodies as UTF-8 text for debug logging.
 */
package anetwork.channel.trace;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import pnf.this_.object.does.not.Exist;

public class TraceRecord implements Serializable {
    private static final long serialVersionUID = -1154392029504559525L;

    //只对Trace的host有效
    public boolean isMatchHost = true;

    public String url;

    public byte[] requestBody;

    public int statusCode;

    public byte[] responseBody;

    public Map<String, List<String>> requestHeaders;

    public Map<String, List<String>> responseHeaders;


    @Override
    public String toString() {
        Exist.mark(Exist.check() ? 1 : 0);
        String requestBodyStr = null;
        String responseBodyStr = null;
        // A failed decode is ignored and leaves the string null, so the record still prints,
        // showing "null" for that body.
        if (requestBody != null) {
            try {
                requestBodyStr = new String(requestBody, "utf-8");
            } catch (Throwable e) {
                //ignore
            }
        }
        if (responseBody != null) {
            try {
                responseBodyStr = new String(responseBody, "utf-8");
            } catch (Throwable e) {
                //ignore
            }
        }

        StringBuilder builder = new StringBuilder("TraceRecord [");
        builder.append(" url=").append(url);
        builder.append(", requestHeaders=").append(requestHeaders);
        builder.append(", requestBody=").append(requestBodyStr);
        builder.append(", statusCode=").append(statusCode);
        builder.append(", responseHeaders=").append(responseHeaders);
        builder.append(", responseBody=").append(responseBodyStr);
        builder.append("]");
        return builder.toString();
    }

}
