// Stand-in for the message SDK class com.taobao.message.uibiz.mediaviewer.view.videoplayer.player.MediaSourceUtils (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.uibiz.mediaviewer.view.videoplayer.player;

import android.net.Uri;

public class MediaSourceUtils {
    public static MediaSource uriToMediaSource(Object p0, Uri p1) { return null; }
}
