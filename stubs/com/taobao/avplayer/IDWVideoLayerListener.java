// Stand-in for the interface com.taobao.avplayer.IDWVideoLayerListener of the video player SDK (DW player, com.taobao.avplayer): only the members that the app calls.
// The app implements or calls it; no SDK is here to call it.
package com.taobao.avplayer;

public interface IDWVideoLayerListener {

    void onVideoLayerSizeChanged(int p0, int p1);

    java.lang.String type();
}
