package app.landanor;

import android.os.Handler;
import android.os.HandlerThread;

/** The ANR canary's own background thread, for work that must not wait behind the main thread. */
public final class ThreadHandlers {
    private final HandlerThread thread;
    private final Handler handler;

    private ThreadHandlers() {
        thread = new HandlerThread("landanor-sub");
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public static final class Holder {
        public static final ThreadHandlers INSTANCE = new ThreadHandlers();

        private Holder() {
        }
    }

    public Handler getSubThreadHandler() {
        return handler;
    }
}
