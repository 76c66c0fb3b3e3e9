// Stand-in for the TNode layout-manager SDK class ImageLoader: only what the app calls.
package com.taobao.tao.flexbox.layoutmanager.adapter.interfaces;

public class ImageLoader {
    public String getOptimizeUrl(String url, int width, int height, int ratio) { return null; }
    public void loadImage(android.content.Context context, String url, int width, int height, Object callback) { }
    public Object loadState;
    public Object mUrl;
    public Object getLoadState() { return null; }
    public void setOnFling(boolean arg0) { }
    public com.taobao.tao.flexbox.layoutmanager.adapter.interfaces.ImageLoader newInstance() { return null; }
    public interface ImageLoadCallback {
        void onImageLoadFailed();
        void onImageLoaded(android.graphics.drawable.BitmapDrawable drawable);
    }
}
