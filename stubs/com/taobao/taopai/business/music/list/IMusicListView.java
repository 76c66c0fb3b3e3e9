// Stand-in for the Taopai short-video SDK interface com.taobao.taopai.business.music.list.IMusicListView: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.business.music.list;

public interface IMusicListView {
    default void cancelCheckExposure() {  }
    default void checkExposure() {  }
    void setErrorRetryListener(com.taobao.taopai.business.music.IMusicErrorRetryListener p0);
    void setScrollToBottomListener(com.taobao.taopai.business.music.IMusicScrollToBottomListener p0);
    default void showContent() {  }
    default void showEmpty() {  }
    default void showError() {  }
    default void showLoading() {  }
}
