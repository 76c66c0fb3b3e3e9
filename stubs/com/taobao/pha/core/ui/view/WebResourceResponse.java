// Stand-in for the PHA (progressive hybrid app) container SDK class com.taobao.pha.core.ui.view.WebResourceResponse: the answer a PHA web view client gives for a request
// (MIME type, encoding, status, headers, body). It carries what it is given.
package com.taobao.pha.core.ui.view;

import java.io.InputStream;
import java.util.Map;

public class WebResourceResponse implements IWebResourceResponse {
    private final String mimeType;
    private final String encoding;
    private final int statusCode;
    private final String reasonPhrase;
    private final Map<String, String> responseHeaders;
    private final InputStream data;

    public WebResourceResponse(String mimeType, String encoding, int statusCode, String reasonPhrase, Map<String, String> responseHeaders, InputStream data) {
        this.mimeType = mimeType;
        this.encoding = encoding;
        this.statusCode = statusCode;
        this.reasonPhrase = reasonPhrase;
        this.responseHeaders = responseHeaders;
        this.data = data;
    }

    public WebResourceResponse(String mimeType, String encoding, InputStream data) {
        this(mimeType, encoding, 200, "OK", null, data);
    }

    @Override public String getMimeType() { return mimeType; }
    @Override public String getEncoding() { return encoding; }
    @Override public int getStatusCode() { return statusCode; }
    @Override public String getReasonPhrase() { return reasonPhrase; }
    @Override public Map<String, String> getResponseHeaders() { return responseHeaders; }
    @Override public InputStream getData() { return data; }
}
