/*
 * A process-wide pool of at most five background workers, shared by load. acquireThread counts a
 * holder on the least-loaded slot, and releaseThread uncounts it. When the total reaches zero,
 * every worker is destroyed. Workers are created lazily per slot and learn their slot index so
 * they can be returned. Both public methods synchronize on the shared counters and arrays.
 */
package com.taobao.android.muise_sdk.pool.thread;

import androidx.annotation.MainThread;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.android.muise_sdk.MUSDKManager;
import com.taobao.android.muise_sdk.monitor.MUSExceptionMonitor;
import com.taobao.android.muise_sdk.util.MUSLog;

@MainThread
public class MUSWorkManager implements MUSThreadPool {
    private final static int MAX_THREAD_COUNT = 5;
    private static final String THREAD_NAME = "MUSWorkManager_";

    private final int[] threadPayload;
    private final IMUSAsyncThread[] threads;

    private int totalPayload = 0; // 线程总负载

    static {
        Dog.watch(290, "com.taobao.android:muise_sdk");
    }

    // 单例
    private MUSWorkManager() {
        // The slot count is the core count capped at five: 8 cores give 5 slots, and 2 cores give
        // 2.
        int threadCount = Runtime.getRuntime().availableProcessors();
        if (threadCount > MAX_THREAD_COUNT) {
            threadCount = MAX_THREAD_COUNT; // 避免太多线程，初始为5个线程
        }
        threads = new IMUSAsyncThread[threadCount];
        threadPayload = new int[threadCount];
    }

    @Override
    public synchronized IMUSAsyncThread acquireThread() {
        // 选取负载最少的线程返回
        int minLoad = threadPayload[0];
        int minLoadThread = 0;
        for (int i = 0, len = threadPayload.length; i < len; i++) {
            // Strict less-than keeps the lowest index on ties; for example, loads [2,1,1] pick
            // slot 1.
            if (threadPayload[i] < minLoad) {
                minLoadThread = i;
                minLoad = threadPayload[i];
            }
        }
        threadPayload[minLoadThread] += 1;
        totalPayload += 1;
        return ensureThread(minLoadThread);
    }

    @Override
    public synchronized void releaseThread(IMUSAsyncThread asyncThread) {
        int threadId = asyncThread.getThreadId();
        // Ids outside the array are ignored, so nothing is uncounted for them.
        if (threadId < 0 || threadId >= threadPayload.length) {
            return;
        }
        threadPayload[threadId] -= 1;
        totalPayload -= 1;
        
        // 所有实例都已释放，那么我们可以也关闭所有线程
        if (totalPayload == 0) {
        	releasePool();
        }
    }
    
    private void releasePool() {
    	MUSLog.i("MUSThreadPool release Pool, All Instance released");
    	for(int index = 0; index < threads.length; index++) {
    		IMUSAsyncThread thread = threads[index];
    		if(thread != null) {
    			try {
    				thread.destroyThread();
    			} catch (Exception e) {
    				MUSExceptionMonitor.getInstance().record("MUSWorkManager.releasePool", e);
    				MUSLog.e(e);
				}
    			// Clearing the slot makes ensureThread build a fresh worker on the next acquire.
    			threads[index] = null;
    		}
    	}
    }

    private IMUSAsyncThread ensureThread(int index) {
        if (threads[index] != null) {
            return threads[index];
        }

        if (MUSLog.isOpen()) {
            MUSLog.d("MUSThreadPool start: " + index);
        }

        IMUSAsyncThread newThread;
        // The kind of worker is fixed when a slot is first filled, so changing this setting
        // affects only slots created later.
        if (MUSDKManager.getInstance().isUseThreadPool()) {
            newThread = new SingleThread();
        } else {
            HandlerThreadEx handlerThreadEx = new HandlerThreadEx(THREAD_NAME + index);
            newThread = handlerThreadEx;
        }

        // releaseThread reads this index back to find the slot.
        newThread.setThreadId(index);
        threads[index] = newThread;
        return newThread;
    }

    private static final class Holder {
        static {
            Dog.watch(290, "com.taobao.android:muise_sdk");
        }

        /**
         * The holder class defers construction until the first getInstance call, and JVM class
         * initialization guards it.
         */
        private static final MUSWorkManager INSTANCE = new MUSWorkManager();
    }

    @MainThread
    public static MUSWorkManager getInstance() {
        return MUSWorkManager.Holder.INSTANCE;
    }
}
