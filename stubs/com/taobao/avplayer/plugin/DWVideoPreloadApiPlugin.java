// Stand-in for the class com.taobao.avplayer.plugin.DWVideoPreloadApiPlugin of the video player SDK (DW player, com.taobao.avplayer): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.avplayer.plugin;

public class DWVideoPreloadApiPlugin extends android.taobao.windvane.jsbridge.WVApiPlugin {

    public DWVideoPreloadApiPlugin() {
    }
}
