/*
 * Paired before and after hooks around the three drawing steps dispatchDraw, onDraw and draw, each
 * given the canvas being drawn on.
 */
package com.taobao.uikit.feature.callback;

import android.graphics.Canvas;

/**
 * 画布回调
 */
public interface CanvasCallback {

    public void beforeDispatchDraw(Canvas canvas);

    public void afterDispatchDraw(Canvas canvas);

    public void beforeOnDraw(Canvas canvas);

    public void afterOnDraw(Canvas canvas);

    public void beforeDraw(Canvas canvas);

    public void afterDraw(Canvas canvas);
}
