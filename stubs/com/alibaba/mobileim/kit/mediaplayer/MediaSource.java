// Stand-in for the IM SDK class MediaSource (com.alibaba.mobileim.kit.mediaplayer.MediaSource): what a kit video view plays: the video's URI.
package com.alibaba.mobileim.kit.mediaplayer;

import android.net.Uri;

public class MediaSource {
    private final Uri uri;

    public MediaSource(Uri uri) {
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }
}
