// Stand-in for the process-interaction (IPC) SDK interface RVExecutorService: the app's
// executors, by kind.
package com.taobao.process.interaction.utils.executor;

import java.util.concurrent.Executor;

public interface RVExecutorService {

    Executor getExecutor(ExecutorType executorType);
}
