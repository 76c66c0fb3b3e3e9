// Stand-in for the Taopai short-video SDK class com.taobao.taopai.material.bean.MaterialCategoryBean: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.material.bean;

public class MaterialCategoryBean {
    public MaterialCategoryBean() { }
    public long getCategoryId() { return 0L; }
    public java.lang.Object getName() { return null; }
}
