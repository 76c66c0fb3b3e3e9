package com.taobao.uikit.feature.view;

import android.graphics.Canvas;
import android.view.View;

/**
 * ViewGroup绘制与测量child的辅助接口
 */
public interface ViewGroupHelper
{

    /**
     * 绘制child
     */
    public boolean drawChild(Canvas canvas, View child, long drawingTime, int viewFlags);

    /**
     * 测量child
     */
    public void measureChild(View child, int parentWidthMeasureSpec, int parentHeightMeasureSpec, int rst);
}
