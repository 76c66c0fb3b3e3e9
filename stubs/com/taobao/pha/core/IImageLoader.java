// Stand-in for the PHA (progressive hybrid app) container SDK interface com.taobao.pha.core.IImageLoader. The engine itself is not here.
package com.taobao.pha.core;

public interface IImageLoader {
    /** The quality a remote image is asked for in (ORIGINAL: the URL as given). */
    enum ImageQuality {
        ORIGINAL,
        LOW,
        NORMAL,
        HIGH,
        AUTO
    }

    /** How an image is loaded: sharpened or not, a placeholder image URL, a blur radius (0: none), and who is told when it ends. */
    class ImageStrategy {
        public boolean isSharpen;
        public String placeHolder;
        public int blurRadius;
        public ImageListener listener;
    }

    /** Told when an image load ends; extra carries the drawable (weakly) on success. */
    interface ImageListener {
        void onImageFinish(String url, android.widget.ImageView view, boolean success, java.util.Map<String, Object> extra);
    }

    public static class a_2 {
    }

    default void setImageUrl(android.widget.ImageView p0, String p1, ImageQuality p2, ImageStrategy p3) { }
    default void setImageUrl(android.widget.ImageView p0, String p1) { }
}
