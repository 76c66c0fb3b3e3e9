// Stand-in for the Taopai short-video SDK class com.taobao.taopai.business.image.edit.entities.Paster: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.business.image.edit.entities;

public class Paster {
    private java.lang.Object mImgUrl;
    private java.lang.Object mResourceUrl;
    public Paster() { }
    public java.lang.Object getImgUrl() { return mImgUrl; }
    public void setImgUrl(java.lang.Object p0) { this.mImgUrl = p0; }
    public void setResourceUrl(java.lang.Object p0) { this.mResourceUrl = p0; }
}
