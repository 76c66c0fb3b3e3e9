// Stand-in for the class com.taobao.avplayer.DWImageLoaderAdapter of the video player SDK (DW player, com.taobao.avplayer): only the members that the app calls.
// The app only creates it as the default image-loader adapter; it loads nothing (see IDWImageLoaderAdapter).
package com.taobao.avplayer;

public class DWImageLoaderAdapter extends com.taobao.avplayer.IDWImageLoaderAdapter {

    public DWImageLoaderAdapter() {
    }
}
