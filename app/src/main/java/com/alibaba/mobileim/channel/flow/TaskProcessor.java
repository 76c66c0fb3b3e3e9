// Stand-in for the IM SDK interface TaskProcessor (com.alibaba.mobileim.channel.flow.TaskProcessor): one step of a task flow (TaskFlow runs them in order).
package com.alibaba.mobileim.channel.flow;

public interface TaskProcessor {
    ProcessResult process();

    /** What the step does, as the flow shows it while the step runs. */
    String getTaskDesc();
}
