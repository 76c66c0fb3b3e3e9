/*
 * Paints each child's shadow beneath it during drawing and frees the painter's per-child bitmap
 * when the child leaves, passing the child view to ShadowPainter's static methods each time.
 */
package com.amap.agenui.render.layout;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;
import android.widget.FrameLayout;

import com.amap.agenui.render.drawable.ShadowPainter;

/**
 * 阴影容器 FrameLayout
 *
 * 用于组件容器的阴影绘制：
 * 1. 重写 drawChild()，在子 View 绘制前绘制其阴影
 * 2. 子 View 移除时清理 ShadowPainter 中对应的缓存
 */
public class ShadowFrameLayout extends FrameLayout {

    public ShadowFrameLayout(Context context) {
        super(context);
        // Clipping is turned off so shadow pixels that extend past a child's bounds or into the
        // padding are not cut off.
        setClipChildren(false);
        setClipToPadding(false);
    }

    @Override
    public boolean drawChild(Canvas canvas, View child, long drawingTime) {
        // The shadow goes first so the child then paints over it.
        ShadowPainter.drawIfNeeded(canvas, child);
        return super.drawChild(canvas, child, drawingTime);
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        ShadowPainter.clearBitmap(child);
    }
}
