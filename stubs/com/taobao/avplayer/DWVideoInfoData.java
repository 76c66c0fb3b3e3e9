// Stand-in for the class com.taobao.avplayer.DWVideoInfoData of the video player SDK (DW player, com.taobao.avplayer): the video
// info (urls, size, duration) a player instance may be given up front; the app only passes one on to the builder.
package com.taobao.avplayer;

public class DWVideoInfoData {

    public DWVideoInfoData() {
    }
}
