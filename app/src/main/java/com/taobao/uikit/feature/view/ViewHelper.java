package com.taobao.uikit.feature.view;

/**
 * View测量的辅助接口
 */
public interface ViewHelper
{

    /**
     * 设置测量后的尺寸
     */
    public void setMeasuredDimension(long width, long height);
}
