// Stand-in for the Weex SDK interface com.taobao.weex.adapter.IDrawableLoader. The engine itself is not here.
package com.taobao.weex.adapter;

import android.graphics.drawable.Drawable;

public interface IDrawableLoader {
    void setDrawable(String url, DrawableTarget drawableTarget, DrawableStrategy drawableStrategy);

    /** What a loaded drawable is given to. */
    interface DrawableTarget {
    }

    /** A target that takes one finished drawable; null clears it. */
    interface StaticTarget extends DrawableTarget {
        void setDrawable(Drawable drawable, boolean resetBounds);
    }
}
