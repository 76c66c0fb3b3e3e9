// Stand-in for the Taopai short-video SDK class com.taobao.taopai.material.request.base.BaseMaterialBusiness: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.material.request.base;

public class BaseMaterialBusiness<T> {
    public BaseMaterialBusiness() { }
    public BaseMaterialBusiness(java.lang.Object p0, com.taobao.taopai.material.request.musicurl.IMusicUrlListener p1) { }
    public BaseMaterialBusiness(java.lang.Object p0, com.taobao.taopai.material.request.musiclove.IMusicLoveListener p1) { }
    public void cancel() {  }
    protected java.lang.Object getCacheFilePath() { return null; }
    protected java.lang.Object getUtRequestKey() { return null; }
    protected void handleCacheLoaded(com.taobao.taopai2.material.business.musicdetail.MusicItemBean p0) {  }
    public void onError(int p0, mtopsdk.mtop.domain.MtopResponse p1, java.lang.Object p2) {  }
    public void onSuccess(int p0, mtopsdk.mtop.domain.MtopResponse p1, mtopsdk.mtop.domain.BaseOutDo p2, java.lang.Object p3) {  }
    public void onSystemError(int p0, mtopsdk.mtop.domain.MtopResponse p1, java.lang.Object p2) {  }
    public com.taobao.taopai2.material.business.musicdetail.MusicItemBean parseCacheData(java.lang.Object p0) { return null; }
    public void requestNet() {  }
    public void saveCache(com.taobao.taopai2.material.business.musicdetail.MusicItemBean p0) {  }
}
