/*
 * Contract every task worker implements: registering and unregistering trigger events, running on
 * a trigger with a runnable id, finishing, exposing its bean and id, and replaying the last event.
 */
package com.alibaba.wireless.rehoboam.runtime.worker;

import com.alibaba.wireless.rehoboam.runtime.netdata.ListData;

import java.util.Map;

public interface IWorker {
    /**
     * 任务事件注册
     */
    void registerEvent();

    /**
     * 事件触发后执行任务
     */
    void run( String sceneName, String behavior, Map<String, Object> bundle,int runnableId);

    boolean finish();

    void unregisterEvent();

    ListData.TaskDefineBean getBean();

    /**
     * 获取当前任务 runnable 的 id
     * @return
     */


    int getCurrentRunnableId();

    long getId();


    void runPreviousEvent();
}
