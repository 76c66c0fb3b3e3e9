// Stand-in for the class com.taobao.mediaplay.player.MediaAspectRatio of the media player SDK (com.taobao.mediaplay): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.mediaplay.player;

public class MediaAspectRatio {
    public static final com.taobao.avplayer.DWAspectRatio DW_CENTER_CROP = null;
    public static final com.taobao.avplayer.DWAspectRatio DW_FIT_CENTER = null;

    public MediaAspectRatio() {
    }
}
