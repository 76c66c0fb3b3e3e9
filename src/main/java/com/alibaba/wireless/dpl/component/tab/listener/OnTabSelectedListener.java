package com.alibaba.wireless.dpl.component.tab.listener;

import com.alibaba.wireless.dpl.component.tab.biz.DPLTab;

/**
 * 点击选择器
 */
public interface OnTabSelectedListener {

    /**
     * 选中时, 回调
     */
    void onTabSelected(DPLTab tab);

    /**
     * 不选中时, 回调
     */
    void onTabUnselected(DPLTab tab);

    /**
     * 重新选择时, 回调
     */
    void onTabReselected(DPLTab tab);

    /**
     * This is separate from the selection callbacks, so every implementer must also handle plain
     * clicks.
     */
    void onTabClicked(DPLTab tab);
}
