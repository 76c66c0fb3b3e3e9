/*
 * Mutable per-clip record holding a source URI, a millisecond time range, a crop rectangle, sizes,
 * rotation, index and output file.
 */
package com.taobao.tixel.api.media.task;

import android.net.Uri;

import java.io.File;

public class MediaClipCreateInfo {
    public Uri uri;

    public long startTimeMs;
    public long endTimeMs;
    public int x, y, destWidth, destHeight;
    public int outWidth, outHeight;
    public int videoWidth, videoHeight;
    public File outputPath;
    public int rotation;
    public int index;

    /**
     * Only the URI and time range are set here; every other field stays zero or null until
     * assigned.
     */
    public MediaClipCreateInfo(Uri uri, long startTimeMs, long endTime) {
        this.uri = uri;
        this.startTimeMs = startTimeMs;
        this.endTimeMs = endTime;
    }
}
