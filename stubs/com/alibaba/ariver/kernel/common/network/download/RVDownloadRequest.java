// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.ariver.kernel.common.network.download.RVDownloadRequest: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.kernel.common.network.download;

public class RVDownloadRequest {
    public String getDownloadUrl() { return null; }
    public String getDownloadFileName() { return null; }
    public String getDownloadDir() { return null; }
    public com.alibaba.fastjson.JSONObject getHeaders() { return null; }
    public boolean isUrgentResource() { return false; }
    public void setDownloadUrl(String p0) {}
    public void setDownloadDir(String p0) {}
}
