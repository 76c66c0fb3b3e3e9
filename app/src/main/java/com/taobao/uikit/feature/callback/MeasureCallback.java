/*
 * Paired hooks around onMeasure, given the packed width and height measure specs.
 */
package com.taobao.uikit.feature.callback;

/**
 *
 * 测量回调
 */
public interface MeasureCallback {
    public void beforeOnMeasure(int widthMeasureSpec, int heightMeasureSpec);

    public void afterOnMeasure(int widthMeasureSpec, int heightMeasureSpec);
}
