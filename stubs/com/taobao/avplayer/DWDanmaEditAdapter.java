// Stand-in for the class com.taobao.avplayer.DWDanmaEditAdapter of the video player SDK (DW player, com.taobao.avplayer): only the members that the app calls.
// The app only creates it as the default danmaku-edit adapter.
package com.taobao.avplayer;

public class DWDanmaEditAdapter {

    public DWDanmaEditAdapter() {
    }
}
