/*
 * Gives each thread its own task loop through a ThreadLocal: prepare must run first, loop then
 * takes and runs queued runnables, and quit ends the loop. Handlers feed the loop through the
 * package-visible queue, which holds a single task so producers wait on the loop.
 */
package com.taobao.message.kit.transaction;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

public final class TransactionThreadLooper  {

    /**
     * Sentinel that quit offers to wake a blocked take and end the loop.
     */
    private static final Runnable EMPTY_RUNNABLE = new Runnable() {
        @Override
        public void run() {

        }
    };

    private static final ThreadLocal<TransactionThreadLooper> threadLocal = new ThreadLocal<>();

    /**
     * Capacity 1: each put waits until the loop has taken the previous task.
     */
    BlockingQueue<Runnable> blockingQueue = new ArrayBlockingQueue<>(1);

    private volatile boolean isQuit = false;

    public static void prepare() {
        if (threadLocal.get() == null) {
            threadLocal.set(new TransactionThreadLooper());
        }
        // Pooled threads reuse their looper, so the flag is reset and the queue cleared. This
        // drops a sentinel left by a quit that came before loop ran or after it exited.
        threadLocal.get().isQuit = false;
        threadLocal.get().blockingQueue.clear();
    }

    public static TransactionThreadLooper myLoop() {
        return threadLocal.get();
    }

    public static void loop() {
        TransactionThreadLooper looper = myLoop();
        if (looper == null) {
            throw new RuntimeException("You must call prepare first");
        }
        BlockingQueue<Runnable> blockingQueue = looper.blockingQueue;

        while (!looper.isQuit) {
            try {
                Runnable take = blockingQueue.take();
                // take on an ArrayBlockingQueue never yields null, so in practice only the
                // sentinel breaks here.
                if (take == null || take == EMPTY_RUNNABLE) {
                    break;
                }
                take.run();
            } catch (InterruptedException e) {
                // An interrupt while waiting ends the loop by throwing out of it.
                throw new RuntimeException(e);
            }
        }
    }

    public void quit() {
        isQuit = true;
        // Sets the flag, then wakes a take() that is blocked. If the only slot is already
        // taken, the loop sees the flag after its current task.
        blockingQueue.offer(EMPTY_RUNNABLE);
    }

}
