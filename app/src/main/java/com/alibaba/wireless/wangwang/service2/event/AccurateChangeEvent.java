package com.alibaba.wireless.wangwang.service2.event;

/**
 * Posted when the business opportunity messages changed, so the bar that shows them is rebuilt.
 */
public class AccurateChangeEvent {
}
