/*
 * Builds one shared set of executors that Tasks uses. There is a background pool sized from
 * ExecutorProvider, whose threads, core threads included, end after one idle second. There is also
 * an executor that runs work inline on the calling thread, and the UI executor taken from
 * ExecutorProvider.
 */
package app.tasks2;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import taskimpl.ExecutorProvider;

public final class TaskExecutors {

    public final ExecutorProvider.UiExecutor uiExecutor;

    public final ThreadPoolExecutor backgroundExecutor ;

    public final DirectExecutor serialExecutor;

    public static final TaskExecutors instance = new TaskExecutors();

    public TaskExecutors() {
        this.backgroundExecutor  = new ThreadPoolExecutor(
                ExecutorProvider.corePoolSize, ExecutorProvider.maxPoolSize, 1,
                TimeUnit.SECONDS, new LinkedBlockingQueue());
        backgroundExecutor.allowCoreThreadTimeOut(true);
        // DirectExecutor runs each command synchronously inside execute, so despite the field's
        // name it adds no thread and no queue.
        this.serialExecutor = new DirectExecutor();
        this.uiExecutor = ExecutorProvider.instance.uiExecutor;
    }

    public static final class DirectExecutor implements Executor {

        @Override
        public final void execute(Runnable command) {
            command.run();
        }
    }

}
