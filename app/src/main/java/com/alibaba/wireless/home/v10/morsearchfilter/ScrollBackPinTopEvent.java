package com.alibaba.wireless.home.v10.morsearchfilter;

/**
 * @Description 滚动至列表指定位置吸顶事件
 */
public class ScrollBackPinTopEvent {
}
