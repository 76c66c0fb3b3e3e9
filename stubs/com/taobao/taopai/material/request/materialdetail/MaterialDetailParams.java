// Stand-in for the Taopai short-video SDK class com.taobao.taopai.material.request.materialdetail.MaterialDetailParams:
// what a material detail request asks for; keeps what it is given.
package com.taobao.taopai.material.request.materialdetail;

public class MaterialDetailParams {
    private String bizLine;
    private long tid;
    private int version;
    private boolean useCache = true;
    private String requestDownloadFileName;

    public MaterialDetailParams() { }

    public MaterialDetailParams(String bizLine, long tid) {
        this.bizLine = bizLine;
        this.tid = tid;
    }

    public String getBizLine() { return bizLine; }
    public long getTid() { return tid; }
    public int getVersion() { return version; }
    public void setVersion(int version) { this.version = version; }
    public boolean isUseCache() { return useCache; }
    public void setUseCache(boolean useCache) { this.useCache = useCache; }
    public String getRequestDownloadFileName() { return requestDownloadFileName; }
    public void setRequestDownloadFileName(String name) { this.requestDownloadFileName = name; }
}
