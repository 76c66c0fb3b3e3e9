package com.alibaba.wireless.search.dynamic.event;

/**
 * @ClassName: FilterClickEvent
 * @Description: 筛选点击事件
 */
public class FilterClickEvent {
}
