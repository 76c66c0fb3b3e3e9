// Stand-in for the class com.taobao.android.mediapick.media.LocalMedia of the media picker SDK (com.taobao.android.mediapick): only the members that the app calls.
// No player engine is here: nothing is decoded or shown; values set are kept.
package com.taobao.android.mediapick.media;

public class LocalMedia {
    public java.lang.String displayName;
    public java.lang.Integer id;
    public int mediaType;
    public int mimeType;
    public java.lang.String path;
    public java.lang.CharSequence uri;

    public LocalMedia() {
    }
}
