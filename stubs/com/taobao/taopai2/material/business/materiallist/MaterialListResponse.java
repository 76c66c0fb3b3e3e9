// Stand-in for the Taopai short-video SDK class com.taobao.taopai2.material.business.materiallist.MaterialListResponse: a
// page of the material service's material list; it keeps what it is given.
package com.taobao.taopai2.material.business.materiallist;

public class MaterialListResponse implements java.io.Serializable {
    public java.util.List<com.taobao.taopai2.material.business.materialdetail.MaterialDetailBean> materialList;
}
