package com.alibaba.wireless.search.dynamic.event;

/**
 * @ClassName: FilterIconEvent
 */
public class FilterIconEvent {
}
