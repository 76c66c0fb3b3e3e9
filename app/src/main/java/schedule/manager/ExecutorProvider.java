/*
 * Creates a ThreadPoolTaskExecutor on the first getExecutor call and returns that same instance on
 * later calls.
 */
package schedule.manager;

import com.alibaba.wireless.schedule.executor.ITaskExecutor;

import schedule.core.ThreadPoolTaskExecutor;

/**
 * ITaskExecutor提供者，用于提供实际执行() 的Task的Executor
 */
public final class ExecutorProvider {
    public static ThreadPoolTaskExecutor executor;

    public static ITaskExecutor getExecutor() {
        if (executor == null) {
            executor = new ThreadPoolTaskExecutor();
        }
        return executor;
    }
}
