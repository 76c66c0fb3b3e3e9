package com.alibaba.mibezo.event;


public interface IEventHandler {

    /**
     * 处理事件
     *
     * @param event
     */
    void handlerEvent(Event event);


    /**
     * 指定执行线程
     * @return
     */
    ExecuteThread getExecuteThread();

}
