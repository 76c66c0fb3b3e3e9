// Stand-in for the Taopai short-video SDK class com.taobao.taopai.material.request.materialfile.MaterialFileParams:
// what a material file download asks for; keeps what it is given.
package com.taobao.taopai.material.request.materialfile;

public class MaterialFileParams {
    private String bizLine;
    private int materialType;
    private int version;
    private String tid;
    private String url;
    private long modifiedTime;
    private String fileName;
    private boolean useCache = true;

    public MaterialFileParams() { }

    public MaterialFileParams(int materialType, int version, String tid, String url) {
        this(null, materialType, version, tid, url);
    }

    public MaterialFileParams(String bizLine, int materialType, int version, String tid, String url) {
        this(bizLine, materialType, version, tid, url, 0L);
    }

    public MaterialFileParams(String bizLine, int materialType, int version, String tid, String url, long modifiedTime) {
        this.bizLine = bizLine;
        this.materialType = materialType;
        this.version = version;
        this.tid = tid;
        this.url = url;
        this.modifiedTime = modifiedTime;
    }

    public String getBizLine() { return bizLine; }
    public int getMaterialType() { return materialType; }
    public int getVersion() { return version; }
    public String getTid() { return tid; }
    public String getUrl() { return url; }
    public long getModifiedTime() { return modifiedTime; }
    public String getFileName() { return fileName; }
    public void setFileName(String fileName) { this.fileName = fileName; }
    public boolean isUseCache() { return useCache; }
    public void setUseCache(boolean useCache) { this.useCache = useCache; }
}
