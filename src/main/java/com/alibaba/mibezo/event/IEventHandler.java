package com.alibaba.mibezo.event;

import event.BoundItemClickListener;

public interface IEventHandler {

    /**
     * 处理事件
     *
     * @param event
     */
    void handlerEvent(BoundItemClickListener event);


    /**
     * 指定执行线程
     * @return
     */
    ExecuteThread getExecuteThread();

}
