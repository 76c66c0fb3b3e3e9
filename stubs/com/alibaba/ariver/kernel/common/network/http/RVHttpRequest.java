// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.ariver.kernel.common.network.http.RVHttpRequest: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.kernel.common.network.http;

public class RVHttpRequest {
    public String getExtParams(String p0) { return null; }
    public java.util.Map<String, String> getHeaders() { return null; }
    public String getUrl() { return null; }
    public String getMethod() { return null; }
    public byte[] getRequestData() { return null; }
    public static com.alibaba.ariver.kernel.common.network.http.RVHttpRequest.Builder newBuilder() { return null; }
    public int getTimeout() { return 0; }
    public static class Builder {
        public com.alibaba.ariver.kernel.common.network.http.RVHttpRequest.Builder url(String p0) { return null; }
        public com.alibaba.ariver.kernel.common.network.http.RVHttpRequest build() { return null; }
    }
}
