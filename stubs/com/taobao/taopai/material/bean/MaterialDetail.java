// Stand-in for the Taopai short-video SDK class com.taobao.taopai.material.bean.MaterialDetail: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.material.bean;

public class MaterialDetail {
    public MaterialDetail() { }
    public java.lang.Object getCreatorName() { return null; }
    public java.lang.Object getExtend() { return null; }
    public java.lang.Object getLogoUrl() { return null; }
    public java.lang.Object getMaterialType() { return null; }
    public java.lang.Object getModifiedTime() { return null; }
    public java.lang.Object getName() { return null; }
    public boolean getResourceUrl() { return false; }
    public java.lang.Object getTid() { return null; }
    public java.lang.Object getVersion() { return null; }
}
