package com.alibaba.wireless.home.v10.floatingLayer;

/**
 * 弹窗是否显示的回调
 */
public interface SearchBubbleCallback {
    /**
     * @param showSearchBubble 气泡是否展示
     */
    void showSearchBubble(boolean showSearchBubble);
}
