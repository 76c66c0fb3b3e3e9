// Stand-in for the class com.taobao.android.mediapick.media.MediaBucket of the media picker SDK (com.taobao.android.mediapick): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.android.mediapick.media;

public class MediaBucket extends Media {
    public int count;
    public java.lang.String displayName;

    public MediaBucket() {
    }
}
