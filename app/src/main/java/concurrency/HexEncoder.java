package concurrency;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/** Makes the background executor of the page monitor: one worker thread, tasks run in order. */
public final class HexEncoder {

    private HexEncoder() {
    }

    public static Executor newExecutor(ThreadFactory threadFactory) {
        return Executors.newSingleThreadExecutor(threadFactory);
    }
}
