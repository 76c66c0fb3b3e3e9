// Stand-in for the TNode layout-manager SDK class Request: only what the app calls.
package com.taobao.tao.flexbox.layoutmanager.adapter;

public class Request {
    public static Object RequestType;
    public String getApiName() { return null; }
    public java.util.Map<String, java.io.Serializable> getParameters() { return null; }
    public int getType() { return 0; }
    public int getVersion() { return 0; }
    public boolean isNeedEcode() { return false; }
    public boolean isNeedSession() { return false; }
    public boolean isNeedWua() { return false; }
}
