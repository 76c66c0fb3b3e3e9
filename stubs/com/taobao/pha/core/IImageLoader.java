// Stand-in for the PHA (progressive hybrid app) container SDK interface com.taobao.pha.core.IImageLoader. The engine itself is not here.
package com.taobao.pha.core;

public interface IImageLoader {
    default void setImageUrl(android.widget.ImageView p0, String p1, Object p2, Object p3) { }
    Object ImageQuality = null;
    public static class ImageQuality {
    }
    public static class a_2 {
    }
    default void setImageUrl(android.widget.ImageView p0, String p1) { }
}
