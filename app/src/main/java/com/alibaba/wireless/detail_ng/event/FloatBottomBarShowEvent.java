package com.alibaba.wireless.detail_ng.event;

/**
 * 底部浮层出现的事件
 */
public class FloatBottomBarShowEvent {

}
