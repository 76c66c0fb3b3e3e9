/*
 * Declares operations on two event collections: current events, which are added one by one and
 * cleared all at once, and future events, which are added and removed individually.
 */
package com.alibaba.poplayer.trigger.page.adapter;

import com.alibaba.poplayer.trigger.Event;
import com.alibaba.poplayer.trigger.FutureEvent;

import java.util.List;

/**
 * 此接口作为触发事件数据的中转操作
 * 如果当前进程为 主进程，则直接操作本地数据
 * 如果当前进程为 其他进程，则通过 AIDL 代理进行对应的操作
 */
public interface ITriggerService {
    List<Event> getCurrentEvents();

    List<FutureEvent> getFutureEvents();

    void addCurrentEvent(Event event);

    void clearCurrentEvents();

    void addFutureEvent(FutureEvent event);

    void removeFutureEvent(FutureEvent event);
}
