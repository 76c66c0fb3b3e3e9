// Stand-in for the TNode layout-manager SDK class ImageLoader: only what the app calls.
package com.taobao.tao.flexbox.layoutmanager.adapter.interfaces;

public class ImageLoader {
    public Object loadState;
    public Object mUrl;
    public Object getLoadState() { return null; }
    public Object newInstance() { return null; }
    public void setOnFling(boolean arg0) { }
    public boolean onFling;
    public interface ImageLoadCallback {
    }
}
