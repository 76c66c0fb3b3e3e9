// Stand-in for the Taopai short-video SDK interface com.taobao.taopai.material.request.musiclist.IMusicListListener: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.material.request.musiclist;

public interface IMusicListListener {
    default void onFail(java.lang.Object p0, java.lang.Object p1) {  }
    void onSuccess(com.taobao.taopai.material.bean.MusicListBean p0);
    default void requestLikeList(int p0, com.taobao.taopai.business.music.model.ITPMusicLikeListListener p1) {  }
}
