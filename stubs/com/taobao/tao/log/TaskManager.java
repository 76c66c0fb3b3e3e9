// Stand-in for the TLog logging SDK class TaskManager (com.taobao.tao.log, not in the tree): the state of remote log tasks; removing the trace status drops the trace base data that a start-trace command set.
package com.taobao.tao.log;

import com.taobao.tao.log.trace.TraceIDCreater;

public class TaskManager {

    private static final TaskManager INSTANCE = new TaskManager();

    public static TaskManager getInstance() {
        return INSTANCE;
    }

    public void removeTraceStatus() {
        TraceIDCreater.getInstance().clearBaseData();
    }
}
