// Stand-in for the Taopai short-video SDK interface com.taobao.taopai.business.music.IMusicScrollToBottomListener: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.business.music;

public interface IMusicScrollToBottomListener {
    void onScrollToBottom();
}
