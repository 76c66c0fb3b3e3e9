// Stand-in for the PHA (progressive hybrid app) container SDK interface com.taobao.pha.core.ui.view.IWebResourceResponse: a response a PHA page gets for a request.
package com.taobao.pha.core.ui.view;

public interface IWebResourceResponse {
    default java.io.InputStream getData() { return null; }
    default String getEncoding() { return null; }
    default String getMimeType() { return null; }
    default void setMimeType(String mimeType) { }
    default void setResponseHeaders(java.util.Map<String, String> headers) { }
    default java.util.Map<String, String> getResponseHeaders() { return null; }
    default int getStatusCode() { return 200; }
    default String getReasonPhrase() { return "OK"; }
}
