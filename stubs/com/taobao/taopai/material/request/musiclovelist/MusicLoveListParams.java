// Stand-in for the Taopai short-video SDK class com.taobao.taopai.material.request.musiclovelist.MusicLoveListParams:
// what a liked-music page request asks for; keeps what it is given.
package com.taobao.taopai.material.request.musiclovelist;

public class MusicLoveListParams {
    private int page;
    private boolean useCache = true;

    public MusicLoveListParams() { }

    public MusicLoveListParams(int page) { this.page = page; }

    public int getPage() { return page; }
    public boolean isUseCache() { return useCache; }
    public void setUseCache(boolean useCache) { this.useCache = useCache; }
}
