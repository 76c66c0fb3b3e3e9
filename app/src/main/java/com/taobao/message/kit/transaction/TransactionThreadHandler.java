/*
 * Feeds runnables into one looper's single-slot queue, so post waits until the loop has taken the
 * previous task. An interrupt while waiting prints the stack trace and drops the runnable.
 */
package com.taobao.message.kit.transaction;

public class TransactionThreadHandler {

    private TransactionThreadLooper looper;

    public TransactionThreadHandler(TransactionThreadLooper looper) {
        this.looper = looper;
    }

    public void post(Runnable runnable) {
        try {
            looper.blockingQueue.put(runnable);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public TransactionThreadLooper getLooper() {
        return looper;
    }
}
