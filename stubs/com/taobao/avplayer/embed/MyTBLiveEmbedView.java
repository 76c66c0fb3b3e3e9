// Stand-in for the class com.taobao.avplayer.embed.MyTBLiveEmbedView of the video player SDK (DW player, com.taobao.avplayer): only the members that the app calls.
// No engine or server is here: nothing connects; values set are kept.
package com.taobao.avplayer.embed;

public class MyTBLiveEmbedView {

    public MyTBLiveEmbedView() {
    }
}
