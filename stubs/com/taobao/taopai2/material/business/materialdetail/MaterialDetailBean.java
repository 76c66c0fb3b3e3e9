// Stand-in for the Taopai short-video SDK class com.taobao.taopai2.material.business.materialdetail.MaterialDetailBean:
// one material of the material service's answer (id, name, cover, resource zip, version); it keeps what it is given.
package com.taobao.taopai2.material.business.materialdetail;

public class MaterialDetailBean implements java.io.Serializable {
    public long id;
    public String name;
    public String logoUrl;
    public String resourceUrl;
    public int version;

    public String getLogoUrl() { return logoUrl; }

    public String getResourceUrl() { return resourceUrl; }
}
