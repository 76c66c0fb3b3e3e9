package com.alibaba.wireless.divine_imagesearch.result.view.sort.adapter;

/**
 * Integer codes for the price sort toggle: no price sort, ascending, and descending.
 */
public class PriceState {

    /**
     * 初始状态，文字为价格（如果有）/ 默认状态
     */
    public static final int STATE_NONE = 0;
    /**
     * 升序
     */
    public static final int STATE_UP = 1;
    /**
     * 降序
     */
    public static final int STATE_DOWN = 2;
}
