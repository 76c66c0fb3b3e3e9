// Stand-in for the IM SDK class Utils (com.alibaba.mobileim.fundamental.widget.feature.load.bigimage.Utils): rectangle tests of the big-image engine (only the members that the app calls).
package com.alibaba.mobileim.fundamental.widget.feature.load.bigimage;

import android.graphics.Rect;
import android.graphics.RectF;

public class Utils {

    /** True when the rect has no area. */
    public static boolean isEmpty(RectF rect) {
        return rect == null || rect.left >= rect.right || rect.top >= rect.bottom;
    }

    /** True when {@code inner} lies wholly inside {@code outer}. */
    public static boolean contains(Rect outer, RectF inner) {
        return outer.left <= inner.left && outer.top <= inner.top
                && outer.right >= inner.right && outer.bottom >= inner.bottom;
    }
}
