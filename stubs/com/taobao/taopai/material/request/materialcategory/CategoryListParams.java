// Stand-in for the Taopai short-video SDK class com.taobao.taopai.material.request.materialcategory.CategoryListParams:
// what a material category request asks for; keeps what it is given.
package com.taobao.taopai.material.request.materialcategory;

public class CategoryListParams {
    private int materialType;
    private int templateId;
    private boolean useCache = true;

    public CategoryListParams() { }

    public CategoryListParams(int materialType, int templateId) {
        this.materialType = materialType;
        this.templateId = templateId;
    }

    public int getMaterialType() { return materialType; }
    public int getTemplateId() { return templateId; }
    public boolean isUseCache() { return useCache; }
    public void setUseCache(boolean useCache) { this.useCache = useCache; }
}
