// Stand-in for the Taopai short-video SDK class com.taobao.taopai.material.request.materialcategory.CategoryListParams: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.material.request.materialcategory;

public class CategoryListParams {
    private boolean mUseCache;
    public CategoryListParams() { }
    public CategoryListParams(int p0, int p1) { }
    public void setUseCache(boolean p0) { this.mUseCache = p0; }
}
