// Stand-in for the IM SDK class MediaSourceUtils (com.alibaba.mobileim.kit.mediaplayer.MediaSourceUtils): makes the MediaSource of a video URI.
package com.alibaba.mobileim.kit.mediaplayer;

import android.content.Context;
import android.net.Uri;

public class MediaSourceUtils {
    public static MediaSource uriToMediaSource(Context context, Uri uri) {
        return uri == null ? null : new MediaSource(uri);
    }
}
