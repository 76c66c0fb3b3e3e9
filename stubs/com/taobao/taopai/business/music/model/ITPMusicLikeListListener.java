// Stand-in for the Taopai short-video SDK interface com.taobao.taopai.business.music.model.ITPMusicLikeListListener: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.business.music.model;

public interface ITPMusicLikeListListener {
    default void onFail(java.lang.Object p0) {  }
}
