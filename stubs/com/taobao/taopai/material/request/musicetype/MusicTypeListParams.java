// Stand-in for the Taopai short-video SDK class com.taobao.taopai.material.request.musicetype.MusicTypeListParams:
// what a music category request asks for; keeps what it is given.
package com.taobao.taopai.material.request.musicetype;

public class MusicTypeListParams {
    private int version;
    private int cacheTime;
    private boolean useCache = true;

    public MusicTypeListParams() { }

    public MusicTypeListParams(int version) { this.version = version; }

    public int getVersion() { return version; }
    public int getCacheTime() { return cacheTime; }
    public void setCacheTime(int cacheTime) { this.cacheTime = cacheTime; }
    public boolean isUseCache() { return useCache; }
    public void setUseCache(boolean useCache) { this.useCache = useCache; }
}
