// Stand-in for the DinamicX template-rendering SDK class DXImageWidgetNode: only what the app calls.
package com.taobao.android.dinamicx.widget;

public class DXImageWidgetNode extends com.taobao.android.dinamicx.widget.DXWidgetNode {
    public String getImageUrl() { return null; }
    public int getScaleType() { return 0; }
    public void requestLayout() { }
    public void setImageUrl(String arg0) { }
    public static class ImageOption {
    }
    public static class ImageResult {
    }
}
