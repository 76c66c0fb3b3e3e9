/*
 * Declares paired hooks that receive the Canvas before and after dispatchDraw.
 */
package com.taobao.taopai.business.image.edit.view.feature;

import android.graphics.Canvas;

public interface CanvasCallback {
    void beforeDispatchDraw(Canvas canvas);

    void afterDispatchDraw(Canvas canvas);
}
