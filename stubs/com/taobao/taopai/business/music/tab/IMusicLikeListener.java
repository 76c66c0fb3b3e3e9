// Stand-in for the Taopai short-video SDK interface com.taobao.taopai.business.music.tab.IMusicLikeListener: told when a
// music's like state changes (music id, liked or not).
package com.taobao.taopai.business.music.tab;

public interface IMusicLikeListener {
    void onMusicLikeChanged(String musicId, boolean toLike);
}
