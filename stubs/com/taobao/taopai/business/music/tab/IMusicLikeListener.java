// Stand-in for the Taopai short-video SDK interface com.taobao.taopai.business.music.tab.IMusicLikeListener: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.business.music.tab;

public interface IMusicLikeListener {
    default void onMusicLikeChanged(java.lang.Object p0, boolean p1) {  }
}
