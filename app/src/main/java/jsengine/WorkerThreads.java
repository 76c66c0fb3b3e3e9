package jsengine;

import android.os.Handler;
import android.os.HandlerThread;

/** The one background thread that script loading and calls of the JS engine are queued on. */
public final class WorkerThreads {
    private static volatile WorkerThreads instance;

    private final Handler handler;

    private WorkerThreads() {
        HandlerThread thread = new HandlerThread("js-worker");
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
