// Stand-in for the Taopai short-video SDK class com.taobao.taopai2.material.business.materialcategory.CategoryInfo: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai2.material.business.materialcategory;

public class CategoryInfo {
    public java.lang.Object categoryId;
    public java.lang.Object name;
    public CategoryInfo() { }
}
