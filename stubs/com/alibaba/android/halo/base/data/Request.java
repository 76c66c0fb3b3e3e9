// Stand-in for the Halo UI framework class Request: an mtop call's name, version, parameters, headers and flags, as the data managers build and merge them.
package com.alibaba.android.halo.base.data;

public class Request {
    private String apiName;
    private String apiVersion;
    private final java.util.HashMap<String, String> params = new java.util.HashMap<>();
    private final java.util.HashMap<String, String> headers = new java.util.HashMap<>();
    public void appendParams(java.util.HashMap<String,String> arg0) { if (arg0 != null) params.putAll(arg0); }
    public String getApiName() { return apiName; }
    public String getApiVersion() { return apiVersion; }
    public java.util.HashMap<String, String> getHeaders() { return headers; }
    public java.util.HashMap<String, String> getParams() { return params; }
    private boolean useWua;
    private boolean postMethod;
    private boolean needEcode;
    private boolean needSession;
    public boolean isUseWua() { return useWua; }
    /** The other request's name and version win where set; its params and headers are added over these. */
    public void mergeRequest(com.alibaba.android.halo.base.data.Request arg0) {
        if (arg0 == null) return;
        if (arg0.apiName != null) apiName = arg0.apiName;
        if (arg0.apiVersion != null) apiVersion = arg0.apiVersion;
        params.putAll(arg0.params);
        headers.putAll(arg0.headers);
    }
    public void setApiName(String arg0) { apiName = arg0; }
    public void setApiVersion(String arg0) { apiVersion = arg0; }
    public void setUseWua(boolean useWua) { this.useWua = useWua; }
    public void setPostMethod(boolean postMethod) { this.postMethod = postMethod; }
    public void setNeedEcode(boolean needEcode) { this.needEcode = needEcode; }
    public void setNeedSession(boolean needSession) { this.needSession = needSession; }
}
