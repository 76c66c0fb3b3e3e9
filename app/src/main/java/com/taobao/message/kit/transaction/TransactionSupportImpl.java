/*
 * Runs transactions on four pooled worker threads, and a single shared lock is held from
 * beginTransaction until endTransaction. A worker takes the lock and prepares its thread-local
 * looper. It then registers a handler under its own thread name, which serves as the token, runs
 * the caller's runnable with that token, and blocks in the looper. endTransaction runs its cleanup
 * on that worker, either inline or by posting it into the looper. The cleanup removes the
 * bookkeeping, quits the looper, releases the lock and runs the end callback. The maps of stacks
 * and extra info are logged only when the lock wait times out.
 */
package com.taobao.message.kit.transaction;

import androidx.annotation.NonNull;
import android.text.TextUtils;

import com.taobao.message.kit.apmmonitor.business.base.thread.CMThread;
import com.taobao.message.kit.util.MessageLog;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class TransactionSupportImpl implements TransactionSupport {


    /**
     * A ReentrantLock must be released by its owner, which is why the unlock lives in the end
     * runnable that always runs on the worker.
     */
    private Lock lock = new ReentrantLock();
    //key是线程name
    private Map<String, TransactionThreadHandler> handlerMap = new HashMap<>();
    /**
     * Maps each token to the caller's stack trace, kept as a string.
     */
    private Map<String, Object> threadContextMap = new HashMap<>();
    /**
     * Holds only non-null extra info for each token.
     */
    private Map<String, Object> extInfoMap = new HashMap<>();

    /**
     * Names run "transaction-1", "transaction-2", and so on; these names are the tokens. A worker
     * stays blocked in its looper until its transaction ends, so at most four transactions run at
     * once and further begins wait in the pool queue.
     */
    private ExecutorService threadPool  = Executors.newFixedThreadPool(4, new ThreadFactory() {
        private final AtomicInteger mCount = new AtomicInteger(1);
        @Override
        public Thread newThread(@NonNull Runnable r) {
            return new CMThread(r, "transaction-" + mCount.getAndIncrement(), "transaction");
        }
    });

    @Override
    public void beginTransaction(final BeginTransactionRunnable runnable, final Object extraInfo) {
        // The stack is captured on the calling thread because the worker's own stack would not
        // show who began the transaction.
        final StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
        threadPool.execute(new Runnable() {
            @Override
            public void run() {
                log("beginTransaction");
                try {
                    // Waits up to two seconds. On timeout or interrupt it logs the open
                    // transactions and carries on without holding the lock.
                    boolean succ = lock.tryLock(2, TimeUnit.SECONDS);
                    if(!succ) {
                        MessageLog.e("TransactionSupportImpl", "threadContextMap = " + getThreadContext());
                        MessageLog.e("TransactionSupportImpl", "extInfoMap = " + getExtInfo());
                    }
                } catch (InterruptedException e) {
                    MessageLog.e("TransactionSupportImpl", e);
                }
                log("enter lock");

                // prepare reuses the looper left on this pooled worker and clears any leftover
                // task.
                TransactionThreadLooper.prepare();
                String token = Thread.currentThread().getName();
                // Throws if the token is still registered from an earlier transaction on this
                // thread.
                addHandlerMap(token, new TransactionThreadHandler(TransactionThreadLooper.myLoop()));
                putThreadContext(token, stackTraceElements);
                putExtInfo(token, extraInfo);
                runnable.run(token);
                // If the runnable already ended the transaction on this thread, the handler is
                // gone and the loop is skipped. Otherwise the worker blocks here until the posted
                // end runnable quits the looper.
                if (isContainsHandlerMap(token)) {
                    log("looper.loop()");
                    TransactionThreadLooper.loop();
                }
            }
        });
    }

    @Override
    public boolean endTransaction(final String token, final EndTransactionRunnable runnable) {
        // An empty token throws, while an unknown or already ended token returns false.
        if (TextUtils.isEmpty(token)) {
            throw new RuntimeException("token is null");
        }
        final TransactionThreadHandler handler = getHandlerByToken(token);
        if (handler == null) {
            return false;
        }
        Runnable endRunnable = new Runnable() {
            @Override
            public void run() {
                // Removing the handler before quitting means begin's isContainsHandlerMap check
                // sees the transaction as ended when the end runs inline.
                removeHandlerMap(token);
                removeThreadContext(token);
                reomveExtInfo(token);
                log("Looper.quit()");
                handler.getLooper().quit();
                try {
                    // unlock throws when this thread does not hold the lock, e.g. after tryLock
                    // timed out, and the empty catch swallows that.
                    lock.unlock();
                } catch (Exception e) {
                }
                log("leave lock");
                // The end callback runs on the worker after the lock is released.
                runnable.run();
            }
        };
        // On the worker itself the cleanup runs at once. From another thread it is posted, and
        // post blocks while the looper's single slot is full.
        if (TextUtils.equals(token, Thread.currentThread().getName())) {
            endRunnable.run();
        } else {
            handler.post(endRunnable);
        }
        return true;
    }

    /**
     * Each map helper synchronizes on this instance, which is a separate guard from the
     * transaction lock.
     */
    private synchronized boolean isContainsHandlerMap(String token) {
        return handlerMap.containsKey(token);
    }

    private synchronized void addHandlerMap(String token, TransactionThreadHandler handler) {
        TransactionThreadHandler old = handlerMap.put(token, handler);
        if (old != null) {
            throw new RuntimeException(token + " is in handlerMap!!!!");
        }
    }

    private synchronized TransactionThreadHandler getHandlerByToken(String token) {
        return handlerMap.get(token);
    }

    private synchronized void removeHandlerMap(String token) {
        TransactionThreadHandler handler = handlerMap.remove(token);
        if (handler == null) {
            throw new RuntimeException(token + " is not in handlerMap");
        }
    }

    private synchronized void removeThreadContext(String token) {
        threadContextMap.remove(token);
    }

    private synchronized void putThreadContext(String token, StackTraceElement[] stackTraceElements) {
        threadContextMap.put(token, Arrays.toString(stackTraceElements));
    }

    private synchronized String getThreadContext() {
        return  threadContextMap.toString();
    }

    private synchronized void reomveExtInfo(String token) {
        extInfoMap.remove(token);
    }
    private synchronized void putExtInfo(String token, Object extInfo) {
        if (extInfo != null) {
            extInfoMap.put(token, extInfo);
        }
    }
    private synchronized String getExtInfo() {
        return  extInfoMap.toString();
    }

    private void log(String message) {
        MessageLog.i("TransactionSupportImpl", Thread.currentThread() + message);
    }
}
