package com.alibaba.wireless.dpl.component.tab.listener;

/**
 * Tab进阶菜单中的Item点击事件
 */

public interface OnPopItemSelectListener {
    /**
     * 在更多页中的item被点击之后
     *
     * @param position 被点击的位置
     */
    void onPopItemSelect(int position);
}
