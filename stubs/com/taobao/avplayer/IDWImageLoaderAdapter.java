// Stand-in for the class com.taobao.avplayer.IDWImageLoaderAdapter of the video player SDK (DW player, com.taobao.avplayer): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.avplayer;

public class IDWImageLoaderAdapter {

    public IDWImageLoaderAdapter() {
    }

    /** No image loader is here: nothing is fetched and the callback is not called. */
    public java.lang.Object fetchDrawable(java.lang.String url, android.view.View view, com.taobao.avplayer.IDWImageLoaderAdapter.Callback callback, java.lang.Object options) {
        return null;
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
