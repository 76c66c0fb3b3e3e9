// Stand-in for the class com.taobao.avplayer.DWRegisterWVEmbedView of the video player SDK (DW player, com.taobao.avplayer): registers the player's video view with the web container's embedded view registry, once.
package com.taobao.avplayer;

import android.taobao.windvane.embed.WVEVManager;

import com.taobao.avplayer.embed.MyTBVideoEmbedView;

public class DWRegisterWVEmbedView {
    private static boolean sRegistered;

    public static void registerIfNeeded() {
        if (sRegistered) {
            return;
        }
        sRegistered = true;
        WVEVManager.registerEmbedView("wvvideo", MyTBVideoEmbedView.class, true);
    }
}
