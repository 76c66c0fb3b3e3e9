// Stand-in for the IM SDK interface TaskProcessor (com.alibaba.wxlib.log.flow.TaskProcessor): one step of the log library's task flow.
package com.alibaba.wxlib.log.flow;

public interface TaskProcessor {
    ProcessResult process();

    /** What the step does, as the flow shows it while the step runs. */
    String getTaskDesc();
}
