// Stand-in for the TNode layout-manager SDK class ImageLoader: only what the app calls.
package com.taobao.tao.flexbox.layoutmanager.adapter.interfaces;

public class ImageLoader {
    public String getOptimizeUrl(String url, int width, int height, int ratio) { return null; }
    public void loadImage(android.content.Context context, String url, int width, int height, ImageLoadCallback callback) { }
    /** Set by the loader: -1 while pending, 0 on success, 1 on failure. */
    public int loadState;
    public Object mUrl;
    public int getLoadState() { return loadState; }
    /** Whether the list showing the image is being flung (a loader may then read only its memory cache). */
    protected boolean onFling;
    public void setOnFling(boolean onFling) { this.onFling = onFling; }
    public com.taobao.tao.flexbox.layoutmanager.adapter.interfaces.ImageLoader newInstance() { return null; }
    public interface ImageLoadCallback {
        void onImageLoadFailed();
        void onImageLoaded(android.graphics.drawable.BitmapDrawable drawable);
    }
}
