// Stand-in for the DinamicX template-rendering SDK class DXImageWidgetNode: only what the app calls.
package com.taobao.android.dinamicx.widget;

public class DXImageWidgetNode {
    public String getImageUrl() { return null; }
    public int getScaleType() { return 0; }
    public Object getVisibility() { return null; }
    public java.lang.ref.WeakReference<android.view.View> getWRView() { return null; }
    public void requestLayout() { }
    public void setImageUrl(String arg0) { }
    public static class ImageOption {
    }
    public static class ImageResult {
    }
}
