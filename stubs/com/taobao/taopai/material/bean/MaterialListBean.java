// Stand-in for the Taopai short-video SDK class com.taobao.taopai.material.bean.MaterialListBean: a page of the material
// list answer; it keeps the materials it is given.
package com.taobao.taopai.material.bean;

public class MaterialListBean implements java.io.Serializable {
    private java.util.List<MaterialDetail> model;

    public MaterialListBean() { }

    public java.util.List<MaterialDetail> getModel() { return model; }

    public void setModel(java.util.List<MaterialDetail> model) { this.model = model; }
}
