// Stand-in for the Tixel media SDK class com.taobao.tixel.api.android.ThumbnailRequest: what one thumbnail asks for
// (video path, time in microseconds, longest side in pixels, MediaMetadataRetriever seek option).
package com.taobao.tixel.api.android;

public class ThumbnailRequest {
    public String path;
    public long timestampUs;
    public int sizeLimit;
    public int option = android.media.MediaMetadataRetriever.OPTION_CLOSEST_SYNC;

    public ThumbnailRequest() { }
}
