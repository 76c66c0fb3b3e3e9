// Stand-in for the interface com.taobao.avplayer.common.IDWImageAdapter of the video player SDK (DW player, com.taobao.avplayer): only the members that the app calls.
// The app implements or calls it; no SDK is here to call it.
package com.taobao.avplayer.common;

public interface IDWImageAdapter {

    void setImage(java.lang.String url, android.widget.ImageView imageView);
}
