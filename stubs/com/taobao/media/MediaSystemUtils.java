// Stand-in for the class com.taobao.media.MediaSystemUtils of the media SDK (com.taobao.media): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.media;

public class MediaSystemUtils {
    public static android.content.Context sApplication;

    public MediaSystemUtils() {
    }
}
