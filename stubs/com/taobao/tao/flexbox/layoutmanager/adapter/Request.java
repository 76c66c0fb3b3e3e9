// Stand-in for the TNode layout-manager SDK class Request: only what the app calls.
package com.taobao.tao.flexbox.layoutmanager.adapter;

public class Request {
    /** The HTTP method a request asks for. */
    public enum RequestType { GET, POST }

    public String getApiName() { return null; }
    public java.util.Map<String, java.io.Serializable> getParameters() { return null; }
    public RequestType getType() { return null; }
    public String getVersion() { return null; }
    public boolean isNeedEcode() { return false; }
    public boolean isNeedSession() { return false; }
    public boolean isNeedWua() { return false; }
}
