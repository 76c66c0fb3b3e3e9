// Stand-in for the Taopai short-video SDK class com.taobao.taopai.material.request.musicunlove.IMusicUnLoveListener: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.material.request.musicunlove;

public class IMusicUnLoveListener {
    public IMusicUnLoveListener() { }
    public void likeMusic(java.lang.Object p0, com.taobao.taopai.business.request.base.MtopRequestListener<com.taobao.taopai.business.music.request.like.MusicLikeModel> p1) {  }
    public void onFail(java.lang.Object p0, java.lang.Object p1) {  }
    public void onSuccess() {  }
}
