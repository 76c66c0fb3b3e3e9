package taskimpl;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/** The sizes of the tasks' background pool (from the processor count) and the main-thread executor. */
public final class ExecutorProvider {
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    public static final int corePoolSize = CPU_COUNT + 1;
    public static final int maxPoolSize = CPU_COUNT * 2 + 1;
    public static final ExecutorProvider instance = new ExecutorProvider();

    public final UiExecutor uiExecutor = new UiExecutor();

    private ExecutorProvider() {
    }

    /** Runs each command on the main thread. */
    public static final class UiExecutor implements Executor {
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            handler.post(command);
        }
    }
}
