package com.alibaba.wireless.orderlist.event;

/**
 * tab中所有兜底的回到顶部事件
 */
public class ToTopEvent {
}
