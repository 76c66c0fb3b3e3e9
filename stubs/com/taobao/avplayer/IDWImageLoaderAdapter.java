// Stand-in for the class com.taobao.avplayer.IDWImageLoaderAdapter of the video player SDK (DW player, com.taobao.avplayer): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.avplayer;

public class IDWImageLoaderAdapter {

    public IDWImageLoaderAdapter() {
    }

    public static interface Callback {

        boolean callback(com.taobao.avplayer.IDWImageLoaderAdapter.ImageResult p0);
    }

    public static class ImageResult {
        public android.graphics.drawable.Drawable drawable;

        public ImageResult() {
        }
    }
}
