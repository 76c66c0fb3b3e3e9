// Stand-in for the Taopai short-video SDK class com.taobao.taopai.material.request.musiclist.MusicListParams: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.material.request.musiclist;

public class MusicListParams {
    private boolean mUseCache;
    public MusicListParams() { }
    public MusicListParams(int p0, int p1) { }
    public MusicListParams(int p0, int p1, int p2, java.lang.Object p3) { }
    public void setUseCache(boolean p0) { this.mUseCache = p0; }
}
