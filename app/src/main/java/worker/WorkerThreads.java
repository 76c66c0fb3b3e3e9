package worker;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * The script engine's worker thread, where bridge results are handled before they are handed
 * back to the engine; started on first use and kept for the process.
 */
public final class WorkerThreads {
    private static volatile WorkerThreads instance;

    private final Handler handler;

    private WorkerThreads() {
        HandlerThread thread = new HandlerThread("engine-worker");
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public static WorkerThreads getInstance() {
        if (instance == null) {
            synchronized (WorkerThreads.class) {
                if (instance == null) {
                    instance = new WorkerThreads();
                }
            }
        }
        return instance;
    }

    public Handler getHandler() {
        return handler;
    }
}
