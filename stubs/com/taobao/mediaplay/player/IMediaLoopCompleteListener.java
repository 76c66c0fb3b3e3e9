// Stand-in for the class com.taobao.mediaplay.player.IMediaLoopCompleteListener of the media player SDK (com.taobao.mediaplay): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.mediaplay.player;

public class IMediaLoopCompleteListener {

    public IMediaLoopCompleteListener() {
    }
}
