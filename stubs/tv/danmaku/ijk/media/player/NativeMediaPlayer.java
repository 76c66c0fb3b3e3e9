// Stand-in for the outside class NativeMediaPlayer (tv.danmaku.ijk.media.player, not served): ijkplayer; no native player is present here, so nothing plays: the members that the app calls, with plain default answers.
package tv.danmaku.ijk.media.player;

import android.content.Context;

public class NativeMediaPlayer {
    public NativeMediaPlayer() {
    }

    public NativeMediaPlayer(Context a0) {
    }
}
