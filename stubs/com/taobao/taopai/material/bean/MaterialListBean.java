// Stand-in for the Taopai short-video SDK class com.taobao.taopai.material.bean.MaterialListBean: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.material.bean;

public class MaterialListBean {
    public MaterialListBean() { }
    public boolean getModel() { return false; }
}
