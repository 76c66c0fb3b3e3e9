// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.ariver.engine.api.resources.Resource: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.engine.api.resources;

public class Resource {
    public byte[] getBytes() { return null; }
    public com.alibaba.fastjson.JSONObject getHeaders() { return null; }
    public void setBytes(byte[] p0) {}
    public void addHeader(String p0, String p1) {}
    public java.io.InputStream getStream() { return null; }
    public String getMimeType() { return null; }
    public String getEncoding() { return null; }
    public String getUrl() { return null; }
}
