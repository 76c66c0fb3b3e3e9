// Stand-in for the class com.taobao.android.mediapick.media.LocalMedia of the media picker SDK (com.taobao.android.mediapick): a
// picker item stored on the device: its name, media-store type (1 image, 3 video), MIME type code, file path and content uri.
package com.taobao.android.mediapick.media;

public class LocalMedia extends Media {
    public java.lang.String displayName;
    public int mediaType;
    public int mimeType;
    public java.lang.String path;
    public android.net.Uri uri;

    public LocalMedia() {
    }
}
