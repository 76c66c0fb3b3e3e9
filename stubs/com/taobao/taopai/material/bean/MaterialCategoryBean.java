// Stand-in for the Taopai short-video SDK class com.taobao.taopai.material.bean.MaterialCategoryBean: a material
// category (id and name) of the category list response; it keeps what it is given.
package com.taobao.taopai.material.bean;

public class MaterialCategoryBean {
    private long categoryId;
    private String name;

    public long getCategoryId() { return categoryId; }

    public void setCategoryId(long categoryId) { this.categoryId = categoryId; }

    public String getName() { return name; }

    public void setName(String name) { this.name = name; }
}
