// Stand-in for the mini-app container SDK (ariver/triver) interface com.alibaba.ariver.kernel.common.service.executor.RVExecutorService: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.kernel.common.service.executor;

public interface RVExecutorService {
    default Object getExecutor(com.alibaba.ariver.kernel.common.service.executor.ExecutorType p0) { return null; }
    default Object getScheduledExecutor() { return null; }
    default Object getCurrentScheduleType() { return null; }
}
