// Stand-in for the Taopai short-video SDK interface com.taobao.taopai.business.music.tab.IMusicTabClickListener: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.business.music.tab;

public interface IMusicTabClickListener {
    default void onLikeClick() {  }
    default void onRecommendClick() {  }
}
