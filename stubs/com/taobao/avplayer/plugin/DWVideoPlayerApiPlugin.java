// Stand-in for the class com.taobao.avplayer.plugin.DWVideoPlayerApiPlugin of the video player SDK (DW player, com.taobao.avplayer): only the members that the app calls.
// No player engine is here: nothing is decoded or shown; values set are kept.
package com.taobao.avplayer.plugin;

public class DWVideoPlayerApiPlugin extends android.taobao.windvane.jsbridge.WVApiPlugin {

    public DWVideoPlayerApiPlugin() {
    }
}
