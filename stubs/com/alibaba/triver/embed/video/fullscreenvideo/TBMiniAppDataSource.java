// Stand-in for the mini-app video player (triver's fullscreenvideo player) class
// com.alibaba.triver.embed.video.fullscreenvideo.TBMiniAppDataSource: only the members the app calls.
// The address a player was set up with, and whether it plays in a loop.
package com.alibaba.triver.embed.video.fullscreenvideo;

public class TBMiniAppDataSource {
    private final Object currentUrl;
    public final String title;
    public boolean looping;

    public TBMiniAppDataSource(Object url, String title, boolean looping) {
        this.currentUrl = url;
        this.title = title;
        this.looping = looping;
    }

    public Object getCurrentUrl() {
        return currentUrl;
    }
}
