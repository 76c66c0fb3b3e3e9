// Stand-in for the Taopai short-video SDK class com.taobao.taopai.material.request.musiclovelist.MusicLoveListParams: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.material.request.musiclovelist;

public class MusicLoveListParams {
    private boolean mUseCache;
    public MusicLoveListParams() { }
    public MusicLoveListParams(int p0) { }
    public void setUseCache(boolean p0) { this.mUseCache = p0; }
}
