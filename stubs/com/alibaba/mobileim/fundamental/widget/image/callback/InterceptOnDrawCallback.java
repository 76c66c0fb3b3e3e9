// Stand-in for the IM SDK interface InterceptOnDrawCallback (com.alibaba.mobileim.fundamental.widget.image.callback.InterceptOnDrawCallback): lets a feature draw instead of the view.
package com.alibaba.mobileim.fundamental.widget.image.callback;

import android.graphics.Canvas;

public interface InterceptOnDrawCallback {
    boolean interceptOnDraw(Canvas canvas);
}
