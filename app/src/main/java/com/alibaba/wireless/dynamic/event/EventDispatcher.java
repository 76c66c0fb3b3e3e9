/*
 * Contract for binding listeners onto a component's view and then passing an event state on to an
 * EventHandler; ClickEventDispatcher implements it.
 */
package com.alibaba.wireless.dynamic.event;

import com.alibaba.wireless.dynamic.ui.component.WXComponent;

public interface EventDispatcher {

    /**
     * 添加监听事件
     * 
     * @param component
     */
    void bindEvent(WXComponent component);

    /**
     * 分发事件，并获取需要处理的Handel
     * 
     * @param eventState onClick，onTouch等
     */
    void dispatchOnEvent(EventHandler handler, Object eventState);

}
