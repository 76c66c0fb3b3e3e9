// Stand-in for the Halo UI framework class Request: only what the app calls.
package com.alibaba.android.halo.base.data;

public class Request {
    public void appendParams(java.util.HashMap<String,String> arg0) { }
    public String getApiName() { return null; }
    public int getApiVersion() { return 0; }
    public Object getHeaders() { return null; }
    public java.util.HashMap<String, String> getParams() { return null; }
    private boolean useWua;
    private boolean postMethod;
    private boolean needEcode;
    private boolean needSession;
    public boolean isUseWua() { return useWua; }
    public void mergeRequest(com.alibaba.android.halo.base.data.Request arg0) { }
    public void setApiName(String arg0) { }
    public void setApiVersion(String arg0) { }
    public void setUseWua(boolean useWua) { this.useWua = useWua; }
    public void setPostMethod(boolean postMethod) { this.postMethod = postMethod; }
    public void setNeedEcode(boolean needEcode) { this.needEcode = needEcode; }
    public void setNeedSession(boolean needSession) { this.needSession = needSession; }
}
