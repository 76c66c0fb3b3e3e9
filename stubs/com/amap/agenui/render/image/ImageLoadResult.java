// Stand-in for the AGenUI (A2UI renderer) SDK class ImageLoadResult: a loaded image and whether it came at once (from memory).
package com.amap.agenui.render.image;

import android.graphics.drawable.Drawable;

public final class ImageLoadResult {
    private final Drawable drawable;
    private final boolean immediate;
    private ImageLoadResult(Drawable drawable, boolean immediate) { this.drawable = drawable; this.immediate = immediate; }
    public static ImageLoadResult bitmap(Drawable drawable, boolean immediate) { return new ImageLoadResult(drawable, immediate); }
    public Drawable getDrawable() { return drawable; }
    public boolean isImmediate() { return immediate; }
}
