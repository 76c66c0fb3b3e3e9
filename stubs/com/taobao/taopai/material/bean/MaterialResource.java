// Stand-in for the Taopai short-video SDK class com.taobao.taopai.material.bean.MaterialResource: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.material.bean;

public class MaterialResource {
    private java.lang.Object mCreatorName;
    private java.lang.Object mDirPath;
    private java.lang.Object mExtend;
    private java.lang.Object mLogoUrl;
    private java.lang.Object mMaterialJsonPath;
    private java.lang.Object mMaterialType;
    private java.lang.Object mModifiedTime;
    private java.lang.Object mName;
    private boolean mResourceUrl;
    private java.lang.Object mTid;
    private java.lang.Object mVersion;
    public MaterialResource() { }
    public java.lang.Object getDirPath() { return mDirPath; }
    public java.lang.Object getLogoUrl() { return mLogoUrl; }
    public java.lang.Object getName() { return mName; }
    public java.lang.Object getResourceUrl() { return null; }
    public java.lang.Object getTid() { return mTid; }
    public void setCreatorName(java.lang.Object p0) { this.mCreatorName = p0; }
    public void setDirPath(java.lang.Object p0) { this.mDirPath = p0; }
    public void setExtend(java.lang.Object p0) { this.mExtend = p0; }
    public void setLogoUrl(java.lang.Object p0) { this.mLogoUrl = p0; }
    public void setMaterialJsonPath(java.lang.Object p0) { this.mMaterialJsonPath = p0; }
    public void setMaterialType(java.lang.Object p0) { this.mMaterialType = p0; }
    public void setModifiedTime(java.lang.Object p0) { this.mModifiedTime = p0; }
    public void setName(java.lang.Object p0) { this.mName = p0; }
    public void setResourceUrl(boolean p0) { this.mResourceUrl = p0; }
    public void setTid(java.lang.Object p0) { this.mTid = p0; }
    public void setVersion(java.lang.Object p0) { this.mVersion = p0; }
}
