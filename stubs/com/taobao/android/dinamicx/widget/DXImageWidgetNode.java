// Stand-in for the DinamicX template-rendering SDK class DXImageWidgetNode: only what the app calls. A node that
// shows an image; it keeps its url and scale type, and the options it hands to the app's image loader.
package com.taobao.android.dinamicx.widget;

public class DXImageWidgetNode extends com.taobao.android.dinamicx.widget.DXWidgetNode {
    private String imageUrl;
    private int scaleType;

    public String getImageUrl() { return imageUrl; }
    public void setImageUrl(String url) { this.imageUrl = url; }
    public int getScaleType() { return scaleType; }
    public void setScaleType(int scaleType) { this.scaleType = scaleType; }
    /** Asks the bound view, if any, to lay out again. */
    public void requestLayout() {
        java.lang.ref.WeakReference<android.view.View> r = getWRView();
        android.view.View v = r == null ? null : r.get();
        if (v != null) v.requestLayout();
    }
    /** How the image view of a node shows its image: the values the node set, handed to the app's image loader. */
    public static class ImageOption {
        public int placeHolderResId;
        public android.graphics.drawable.Drawable placeHolder;
        public int[] cornerRadii = new int[4];
        public int borderWidth;
        public int borderColor;
        public String module;
        public int moduleId = -1;
        public String sizeType;
        public ImageLoadListener listener;
        private boolean needSetImageUrl = true, animated, forceOriginal, autoRelease = true, needClipRadius,
                needBorderWidth, needBorderColor, needLimitSize, needDarkModeOverlay;
        private double darkModeOverlayOpacity;
        private java.util.Map<String, String> extendParams;
        private Object openTraceContext;

        public boolean isNeedSetImageUrl() { return needSetImageUrl; }
        public void setNeedSetImageUrl(boolean v) { needSetImageUrl = v; }
        public boolean isAnimated() { return animated; }
        public void setAnimated(boolean v) { animated = v; }
        public boolean isForceOriginal() { return forceOriginal; }
        public void setForceOriginal(boolean v) { forceOriginal = v; }
        public boolean isAutoRelease() { return autoRelease; }
        public void setAutoRelease(boolean v) { autoRelease = v; }
        public boolean isNeedClipRadius() { return needClipRadius; }
        public void setNeedClipRadius(boolean v) { needClipRadius = v; }
        public boolean isNeedBorderWidth() { return needBorderWidth; }
        public void setNeedBorderWidth(boolean v) { needBorderWidth = v; }
        public boolean isNeedBorderColor() { return needBorderColor; }
        public void setNeedBorderColor(boolean v) { needBorderColor = v; }
        public boolean isNeedLimitSize() { return needLimitSize; }
        public void setNeedLimitSize(boolean v) { needLimitSize = v; }
        public boolean isNeedDarkModeOverlay() { return needDarkModeOverlay; }
        public double getDarkModeOverlayOpacity() { return darkModeOverlayOpacity; }
        public void setDarkModeOverlay(boolean need, double opacity) { needDarkModeOverlay = need; darkModeOverlayOpacity = opacity; }
        public java.util.Map<String, String> getExtendParams() { return extendParams; }
        public void setExtendParams(java.util.Map<String, String> params) { extendParams = params; }
        public Object getOpenTraceContext() { return openTraceContext; }
        public void setOpenTraceContext(Object context) { openTraceContext = context; }
    }
    /** What a finished image load gives back. */
    public static class ImageResult {
        public android.graphics.drawable.Drawable drawable;
    }
    /** Told when the node's image has loaded. */
    public interface ImageLoadListener {
        boolean onHappen(ImageResult result);
    }
}
