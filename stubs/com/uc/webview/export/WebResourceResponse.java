// Stand-in for the UC WebView SDK class com.uc.webview.export.WebResourceResponse: the answer a WebViewClient gives for a request (MIME type, encoding, status, headers, body), handed on to android.webkit.WebView as android.webkit.WebResourceResponse.
package com.uc.webview.export;

import java.io.InputStream;
import java.util.Map;

public class WebResourceResponse {
    private String mimeType;
    private String encoding;
    private int statusCode = 200;
    private String reasonPhrase = "OK";
    private Map<String, String> responseHeaders;
    private InputStream data;

    public WebResourceResponse(String mimeType, String encoding, InputStream data) {
        this.mimeType = mimeType;
        this.encoding = encoding;
        this.data = data;
    }

    public WebResourceResponse(String mimeType, String encoding, int statusCode, String reasonPhrase, Map<String, String> responseHeaders, InputStream data) {
        this(mimeType, encoding, data);
        this.statusCode = statusCode;
        this.reasonPhrase = reasonPhrase;
        this.responseHeaders = responseHeaders;
    }

    public String getMimeType() { return mimeType; }
    public String getEncoding() { return encoding; }
    public int getStatusCode() { return statusCode; }
    public String getReasonPhrase() { return reasonPhrase; }
    public Map<String, String> getResponseHeaders() { return responseHeaders; }
    public void setResponseHeaders(Map<String, String> headers) { this.responseHeaders = headers; }
    public InputStream getData() { return data; }
    public void setData(InputStream data) { this.data = data; }

    /** This answer in the system web view's form. */
    android.webkit.WebResourceResponse toSystem() {
        if (reasonPhrase == null || reasonPhrase.isEmpty() || statusCode < 100) {
            return new android.webkit.WebResourceResponse(mimeType, encoding, data);
        }
        return new android.webkit.WebResourceResponse(mimeType, encoding, statusCode, reasonPhrase, responseHeaders, data);
    }
}
