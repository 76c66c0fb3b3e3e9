/*
 * Contract for delivering an Event within a Context to its handlers, plus a clear operation.
 */
package com.alibaba.mibezo.event;

import android.content.Context;


public interface IEventDispatcher {

    /**
     * 分发事件，定义相关的event需要由哪些eventhandler来处理, 并在其中调用handler方法
     * @param event
     */
    void dispatchEvent(Context context, Event event);

    void clear();
}
