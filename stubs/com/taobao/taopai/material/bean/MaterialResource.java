// Stand-in for the Taopai short-video SDK class com.taobao.taopai.material.bean.MaterialResource: a material's
// detail together with where its downloaded content lies on disk; keeps its fields.
package com.taobao.taopai.material.bean;

public class MaterialResource implements java.io.Serializable {
    private long tid;
    private int version;
    private int materialType;
    private String name;
    private String creatorName;
    private String logoUrl;
    private String resourceUrl;
    private String extend;
    private long modifiedTime;
    private String dirPath;
    private String materialJsonPath;

    public MaterialResource() { }

    public long getTid() { return tid; }
    public void setTid(long tid) { this.tid = tid; }
    public int getVersion() { return version; }
    public void setVersion(int version) { this.version = version; }
    public int getMaterialType() { return materialType; }
    public void setMaterialType(int materialType) { this.materialType = materialType; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getCreatorName() { return creatorName; }
    public void setCreatorName(String creatorName) { this.creatorName = creatorName; }
    public String getLogoUrl() { return logoUrl; }
    public void setLogoUrl(String logoUrl) { this.logoUrl = logoUrl; }
    public String getResourceUrl() { return resourceUrl; }
    public void setResourceUrl(String resourceUrl) { this.resourceUrl = resourceUrl; }
    public String getExtend() { return extend; }
    public void setExtend(String extend) { this.extend = extend; }
    public long getModifiedTime() { return modifiedTime; }
    public void setModifiedTime(long modifiedTime) { this.modifiedTime = modifiedTime; }
    public String getDirPath() { return dirPath; }
    public void setDirPath(String dirPath) { this.dirPath = dirPath; }
    public String getMaterialJsonPath() { return materialJsonPath; }
    public void setMaterialJsonPath(String materialJsonPath) { this.materialJsonPath = materialJsonPath; }
}
