package scheduler;

import android.os.Handler;
import android.os.Looper;

/** Runs work on the main (UI) thread: at once when already there, else posted to it. */
public final class UiScheduler {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private UiScheduler() {
    }

    public static void execute(Runnable task) {
        if (task == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            MAIN.post(task);
        }
    }
}
