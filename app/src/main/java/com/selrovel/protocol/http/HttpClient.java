/*
 * Bridges Apache HttpRequest/HttpResponse objects onto the Request/Response types that LWP.ask
 * carries. execute turns the target host and request into a Request with asLWPRequest, sends it,
 * and when the Reply fires turns the Response back with asHttpResponse and passes it to the
 * caller's callback. The HTTP method and path are folded into the request's category string, and
 * the host and port go into a "host" header.
 */
package com.selrovel.protocol.http;

import com.selrovel.protocol.android.LWP;
import com.selrovel.protocol.android.Reply;
import com.selrovel.protocol.core.Constants;
import com.selrovel.protocol.core.Request;
import com.selrovel.protocol.core.Response;
import com.selrovel.protocol.lang.Callback;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.RequestLine;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.message.BasicStatusLine;

public class HttpClient {


    public static void execute(HttpHost host, HttpRequest request,
                               final Callback<HttpResponse> callback) {

        final Request req = asLWPRequest(host, request);
        Reply<Response> reply = new Reply<Response>() {
            @Override
            public void on(Response response) {
                // The caller's callback only ever sees the converted HttpResponse, never the
                // Response itself.
                callback.apply(asHttpResponse(response));
            }
        };
        LWP.ask(req, reply);
    }


    public static HttpResponse asHttpResponse(Response response) {
        Constants.Status status = response.status();
        // Only the numeric status code is carried over; the version is always HTTP/1.1, the reason
        // phrase is empty and no headers are copied.
        HttpResponse res = new BasicHttpResponse(new BasicStatusLine(HttpVersion.HTTP_1_1, status.code, ""));
        byte[] bytes = response.payload();
        // An empty payload leaves the response with no entity at all rather than a zero-length
        // one.
        if (bytes.length > 0)
            res.setEntity(new ByteArrayEntity(bytes));
        return res;
    }

    public static Request asLWPRequest(HttpHost target, HttpRequest request) {
        String host = target.getHostName();
        // An unset port (-1) becomes 80 whatever the scheme, so a target "h" with no port yields
        // the header "h:80".
        int port = target.getPort() == -1 ? 80 : target.getPort();
        // bodyOf returns an empty array rather than null when there is no body, so the payload is
        // set every time, possibly to zero bytes.
        byte[] body = bodyOf(request);

        RequestLine requestLine = request.getRequestLine();
        String path = path(requestLine.getUri());
        String category = "/http/" + requestLine.getMethod().toLowerCase() + "/" + path;
        Request req = Request.newRequest(category);
        req.header("host", host + ":" + port);
        if (body != null)
            req.payload(body);
        return req;
    }


    // Returns the part of the URI after the first '/' that follows "scheme://"
    private static String path(String uri) {
        int slash = uri.indexOf('/', uri.indexOf(':') + 3);
        if (slash < 0)
            return "";
        return uri.substring(slash + 1);
    }


    /**
     * Only entity-enclosing requests can carry a body; any other request, and one with a null
     * entity, gives an empty array.
     */
    protected static byte[] bodyOf(HttpRequest request) {
        if (request instanceof HttpEntityEnclosingRequest) {
            HttpEntityEnclosingRequest enclosingRequest = (HttpEntityEnclosingRequest) request;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                if (enclosingRequest.getEntity() != null) {
                    enclosingRequest.getEntity().writeTo(out);
                }
            } catch (IOException e) {
                // After a write failure the bytes already buffered are still returned.
                e.printStackTrace();
            }
            return out.toByteArray();
        }
        return new byte[0];
    }

}
