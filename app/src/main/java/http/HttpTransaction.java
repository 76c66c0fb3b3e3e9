package http;

import java.util.Map;

/**
 * One HTTP exchange as the upload client sees it: the request sent, whose headers are the
 * exchange's headers.
 */
public final class HttpTransaction {

    public final HttpRequest request;

    public HttpTransaction(HttpRequest request) {
        this.request = request;
    }

    public Map getHeaders() {
        return request.headers;
    }
}
