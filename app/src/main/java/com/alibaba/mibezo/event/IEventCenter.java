package com.alibaba.mibezo.event;


public interface IEventCenter {

    /**
     * 注册事件处理器, 通过eventType 表达关注哪些事件
     *
     * @param eventType
     * @param eventHandler
     */
    void registerEventHandler(String eventType, IEventHandler eventHandler);

    /**
     * 取消事件处理器
     *
     * @param eventHandler
     */
    void unregisterEventHandler(IEventHandler eventHandler);

    /**
     * 发送事件，并根据事件时候中定义的处理线程，在调用线程直接调用或者切换自定义线程调用
     *
     * @param event
     */
    void sendEvent(Event event);

}
