/*
 * Contract pairing an event filter with a boolean-returning event handler.
 */
package com.alipay.mobile.rapidsurvey.behavior;

public interface JalneNex {
    /**
     * 获取事件过滤器
     */
    EventFilter getEventFilter();

    /**
     * 处理事件
     */
    boolean onEvent(BehaviorEvent event);
}
