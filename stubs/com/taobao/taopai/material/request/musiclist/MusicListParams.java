// Stand-in for the Taopai short-video SDK class com.taobao.taopai.material.request.musiclist.MusicListParams:
// what a music list (or search) page request asks for; keeps what it is given.
package com.taobao.taopai.material.request.musiclist;

public class MusicListParams {
    private int categoryId;
    private int pageSize;
    private int page;
    private String keyword;
    private boolean useCache = true;

    public MusicListParams() { }

    public MusicListParams(int categoryId, int pageSize) {
        this(categoryId, pageSize, 0, null);
    }

    public MusicListParams(int categoryId, int pageSize, int page, String keyword) {
        this.categoryId = categoryId;
        this.pageSize = pageSize;
        this.page = page;
        this.keyword = keyword;
    }

    public int getCategoryId() { return categoryId; }
    public int getPageSize() { return pageSize; }
    public int getPage() { return page; }
    public String getKeyword() { return keyword; }
    public boolean isUseCache() { return useCache; }
    public void setUseCache(boolean useCache) { this.useCache = useCache; }
}
