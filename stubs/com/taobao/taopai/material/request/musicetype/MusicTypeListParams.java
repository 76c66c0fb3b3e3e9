// Stand-in for the Taopai short-video SDK class com.taobao.taopai.material.request.musicetype.MusicTypeListParams: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.material.request.musicetype;

public class MusicTypeListParams {
    private int mCacheTime;
    private boolean mUseCache;
    public MusicTypeListParams() { }
    public MusicTypeListParams(int p0) { }
    public void setCacheTime(int p0) { this.mCacheTime = p0; }
    public void setUseCache(boolean p0) { this.mUseCache = p0; }
}
