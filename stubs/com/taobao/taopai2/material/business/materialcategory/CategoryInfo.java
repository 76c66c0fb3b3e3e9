// Stand-in for the Taopai short-video SDK class com.taobao.taopai2.material.business.materialcategory.CategoryInfo: a
// material category of the material service's answer (id and name); it keeps what it is given.
package com.taobao.taopai2.material.business.materialcategory;

public class CategoryInfo implements java.io.Serializable {
    public String categoryId;
    public String name;
}
