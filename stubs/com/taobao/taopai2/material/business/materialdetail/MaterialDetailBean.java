// Stand-in for the Taopai short-video SDK class com.taobao.taopai2.material.business.materialdetail.MaterialDetailBean: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai2.material.business.materialdetail;

public class MaterialDetailBean {
    public java.lang.Object id;
    public java.lang.Object logoUrl;
    public java.lang.Object name;
    public java.lang.Object resourceUrl;
    public java.lang.Object version;
    public MaterialDetailBean() { }
    public java.lang.Object getLogoUrl() { return null; }
}
