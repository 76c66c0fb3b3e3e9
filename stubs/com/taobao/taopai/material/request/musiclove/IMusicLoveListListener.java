// Stand-in for the Taopai short-video SDK class com.taobao.taopai.material.request.musiclove.IMusicLoveListListener: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.material.request.musiclove;

public class IMusicLoveListListener {
    public IMusicLoveListListener() { }
    public void onFail(java.lang.Object p0, java.lang.Object p1) {  }
    public void onSuccess(com.taobao.taopai.material.bean.MusicListBean p0) {  }
    public void unLikeMusic(java.lang.Object p0, com.taobao.taopai.business.request.base.MtopRequestListener<com.taobao.taopai.business.music.request.like.MusicLikeModel> p1) {  }
}
