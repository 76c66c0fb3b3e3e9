// Stand-in for the Taopai short-video SDK class com.taobao.taopai.material.request.materiallist.MaterialListParams:
// what a material list page request asks for; keeps what it is given.
package com.taobao.taopai.material.request.materiallist;

public class MaterialListParams {
    private int page;
    private int pageSize;
    private int materialType;
    private long templateId;
    private long categoryId;
    private int version;
    private boolean useCache = true;

    public MaterialListParams() { }

    public MaterialListParams(int page, int pageSize, int materialType, long templateId, long categoryId, int version) {
        this.page = page;
        this.pageSize = pageSize;
        this.materialType = materialType;
        this.templateId = templateId;
        this.categoryId = categoryId;
        this.version = version;
    }

    public int getPage() { return page; }
    public int getPageSize() { return pageSize; }
    public int getMaterialType() { return materialType; }
    public long getTemplateId() { return templateId; }
    public long getCategoryId() { return categoryId; }
    public int getVersion() { return version; }
    public boolean isUseCache() { return useCache; }
    public void setUseCache(boolean useCache) { this.useCache = useCache; }
}
