package idle;

import android.os.Looper;
import android.os.MessageQueue;
import android.view.Choreographer;

/**
 * A frame callback that runs a task once the frame is drawn and the thread's queue has gone idle
 * (at once when the thread has no looper). It keeps when it was scheduled (System.nanoTime()).
 */
public final class IdleFrameCallback implements Choreographer.FrameCallback {
    private final long scheduledAtNanos;
    private final Runnable task;

    public IdleFrameCallback(long scheduledAtNanos, Runnable task) {
        this.scheduledAtNanos = scheduledAtNanos;
        this.task = task;
    }

    @Override
    public void doFrame(long frameTimeNanos) {
        if (task == null) {
            return;
        }
        if (Looper.myLooper() == null) {
            task.run();
            return;
        }
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                task.run();
                return false;
            }
        });
    }
}
