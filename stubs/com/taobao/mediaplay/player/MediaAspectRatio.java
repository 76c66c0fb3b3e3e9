// Stand-in for the class com.taobao.mediaplay.player.MediaAspectRatio of the media player SDK (com.taobao.mediaplay): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.mediaplay.player;

public class MediaAspectRatio {
    public static final com.taobao.mediaplay.player.MediaAspectRatio DW_CENTER_CROP = new MediaAspectRatio();
    public static final com.taobao.mediaplay.player.MediaAspectRatio DW_FIT_CENTER = new MediaAspectRatio();

    public MediaAspectRatio() {
    }
}
