/*
 * Runs each submitted Runnable on one background HandlerThread named PoseidonDefaultExecutor by
 * posting it to a Handler bound to that thread's Looper, so tasks run one at a time in the order
 * they are submitted.
 */
package app.executor;

import android.os.Handler;
import android.os.HandlerThread;

import androidx.annotation.NonNull;

import java.util.concurrent.Executor;

/**
 * 把任务投递到名为 PoseidonDefaultExecutor 的 HandlerThread 上执行的 Executor。
 */
public final class HandlerExecutor implements Executor {

    public final Handler handler;

    public HandlerExecutor() {

        HandlerThread handlerThread = android.taobao.zenlarex.extra.jsbridge.a_2.a("PoseidonDefaultExecutor");
        this.handler = new Handler(handlerThread.getLooper());
    }

    @Override
    public final void execute(@NonNull Runnable command) {
        this.handler.post(command);
    }
}
