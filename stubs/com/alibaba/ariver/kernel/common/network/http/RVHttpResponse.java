// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.ariver.kernel.common.network.http.RVHttpResponse: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.kernel.common.network.http;

public class RVHttpResponse {
    public int getStatusCode() { return 0; }
    public java.io.InputStream getResStream() { return null; }
    public java.util.Map<String, java.util.List<String>> getHeaders() { return null; }
    public void setResStream(java.io.InputStream p0) {}
    public void setHeaders(Object p0) {}
    public void setStatusCode(int p0) {}
}
