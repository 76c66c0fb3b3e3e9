/*
 * Runs compute() on the given executor and delivers its result to onResult on the main thread
 * through one shared Handler. startTask returns an Envelope at once. The worker thread then fills
 * it with the result and this task as owner, and posts it as message 16 for the handler to pass
 * back to the owner. Envelopes from startTask can be given to cancelMessages to drop deliveries
 * still queued.
 */
package ui.border;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.MainThread;

import java.util.Set;
import java.util.concurrent.ExecutorService;

public abstract class MainHandlerTask {
    public final ExecutorService executor;

    public static final class Envelope {
        public MainHandlerTask owner;
        public Object result;
    }

    public static final class ResultHandler {
        public static final Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Only code 16 is handled, so postResult and cancelMessages must use the same
                // code.
                if (msg.what == 16) {
                    Envelope env = (Envelope) msg.obj;
                    env.owner.onResult(env, env.result);
                }
            }
        };
    }

    public abstract Object compute();

    @MainThread
    public abstract void onResult(Envelope envelope, Object result);

    /**
     * Removes queued messages whose obj is one of these envelopes. A task still computing posts
     * afterwards and is not stopped. Null or empty input does nothing.
     */
    public static void cancelMessages(Set<Envelope> envelopes) {
        if (envelopes == null || envelopes.isEmpty()) {
            return;
        }
        Handler handler = MainHandlerTask.ResultHandler.handler;
        for (Envelope envelope : envelopes) {
            handler.removeMessages(16, envelope);
        }
    }

    public MainHandlerTask(ExecutorService executor) {
        this.executor = executor;
    }

    public final Envelope startTask() {
        Envelope env = new Envelope();
        executor.execute(() -> postResult(env));
        return env;
    }

    public final void postResult(Envelope env) {
        env.result = compute();
        // The owner must be set before sending, because the handler calls back through env.owner.
        env.owner = this;
        Message message = ResultHandler.handler.obtainMessage(16, env);
        ResultHandler.handler.sendMessage(message);
    }
}
