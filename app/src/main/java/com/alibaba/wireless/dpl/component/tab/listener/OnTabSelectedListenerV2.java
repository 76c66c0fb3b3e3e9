package com.alibaba.wireless.dpl.component.tab.listener;

import com.alibaba.wireless.dpl.component.tab.biz.DPLTab2;

/**
 * 点击选择器
 */
public interface OnTabSelectedListenerV2 {

    /**
     * 选中时, 回调
     */
    void onTabSelected(DPLTab2 tab);

    /**
     * 不选中时, 回调
     */
    void onTabUnselected(DPLTab2 tab);

    /**
     * 重新选择时, 回调
     */
    void onTabReselected(DPLTab2 tab);

    /**
     * Same contract as OnTabSelectedListener, but it receives DPLTab2 instead of Tab.
     */
    void onTabClicked(DPLTab2 tab);
}
