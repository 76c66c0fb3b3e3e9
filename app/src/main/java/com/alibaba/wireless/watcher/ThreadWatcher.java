/*
 * Records thread creation and start before launch by routing construction and start through static
 * factory methods that report each thread's class, name and priority. Each report becomes a
 * ThreadInfo tagged with ApmWatcher's status string, with a stack trace when detail profiling is
 * on, and is appended to threadInfos. Nothing is collected once ApmWatcher.isLaunched is true or
 * profiling is off; the first page change after launch unregisters the listener and saves the
 * queue through FileUtils.saveAsFile on TaskExecutor2.
 */
package com.alibaba.wireless.watcher;

import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.alibaba.wireless.watcher.helper.ESFlag;
import com.taobao.application.common.IPageListener;

import java.util.Collection;
import java.util.Objects;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import logging.GlobalFlags;
import logging.ProcessUtils2;
import logging.TaskExecutor2;

public class ThreadWatcher {
    private static final String TAG = ESFlag.tag("thread");
    /**
     * Resolved once at class load and prefixed to every ThreadInfo line.
     */
    private static final String PROCESS_NAME = ProcessUtils2.getProcessName(null);
    private static final String FILE_NAME = "thread_create_info";

    static {
        ApmWatcher.addPageListener(new IPageListener() {
            @Override
            public void onPageChanged(String name, int state, long ts) {
                // The listener removes itself on the first page change after launch, so later page
                // changes schedule no further save.
                if (ApmWatcher.isLaunched) {
                    ApmWatcher.removePageListener(this);
                    if (GlobalFlags.isProfEnabled()) {
                        TaskExecutor2.execute(() -> FileUtils.saveAsFile(threadInfos, FILE_NAME));
                    }
                }
            }
        });
    }

    private static void collectThreadInfo(String clazzName, String threadName, int priority) {
        if (GlobalFlags.isProfEnabled()
                && !ApmWatcher.isLaunched) {
            final ThreadInfo threadInfo = new ThreadInfo(clazzName, threadName,
                    ApmWatcher.getStatusStr(), priority);
            // The class lock here is the same one held by getThreadInfos and nextThreadNum.
            synchronized (ThreadWatcher.class) {
                // The trace is taken inside collectStackTrace, so it shows the factory path that
                // created or started the thread.
                if (GlobalFlags.isProfDetailEnabled()) {
                    threadInfo.collectStackTrace();
                }
                // Duplicates are kept: a thread made by newThread and later passed to start is
                // recorded twice, once per event.
                threadInfos.add(threadInfo);
                threadInfo.toString();
            }
        }
    }

    // package-private
    static final Queue<ThreadInfo> threadInfos = new ConcurrentLinkedQueue<>();

    /**
     * Returns the live queue, not a snapshot, so callers see later additions.
     */
    public synchronized static Collection<ThreadInfo> getThreadInfos() {
        return threadInfos;
    }

    @Keep
    public static HandlerThread newHandlerThread(String name) {
        HandlerThread thread = new HandlerThread(name);
        onThreadCreate(thread);
        return thread;
    }

    @Keep
    public static Thread newThread() {
        // Unnamed threads get TAG plus a counter, so the first two are named TAG followed by 0 and
        // 1.
        Thread thread = new Thread(TAG + nextThreadNum());
        onThreadCreate(thread);
        return thread;
    }

    /**
     * Synchronized so concurrent callers never receive the same number.
     */
    private synchronized static int nextThreadNum() {
        return threadInitNumber++;
    }

    private static void onThreadCreate(final Thread t) {
        collectThreadInfo(t.getClass().getName(), t.getName(), t.getPriority());
    }

    private static void onThreadStart(final Thread t) {
        collectThreadInfo(t.getClass().getName(), t.getName(), t.getPriority());
    }

    @Keep
    public static void start(Thread thread) {
        onThreadStart(thread);
        thread.start();
    }

    @Keep
    public static HandlerThread newHandlerThread(String name, int priority) {
        HandlerThread thread = new HandlerThread(name, priority);
        onThreadCreate(thread);
        return thread;
    }

    @Keep
    public static Thread newThread(Runnable task) {
        Thread thread = new Thread(task, TAG + nextThreadNum());
        onThreadCreate(thread);
        return thread;
    }

    @Keep
    public static Thread newThread(Runnable task, String name) {
        Thread thread = new Thread(task, name);
        onThreadCreate(thread);
        return thread;
    }

    @Keep
    public static Thread newThread(String name) {
        Thread thread = new Thread(name);
        onThreadCreate(thread);
        return thread;
    }

    // init number of Thread w/o name
    private static int threadInitNumber = 0;

    public static class ThreadInfo {
        public String threadName;
        public String threadClass;
        public String status;
        public int priority;
        public String stackTrace;

        public ThreadInfo(String threadClass, String threadName, String status, int priority) {
            this.threadClass = threadClass;
            this.threadName = threadName;
            this.status = status;
            this.priority = priority;
        }

        public void collectStackTrace() {
            this.stackTrace = Log.getStackTraceString(new Throwable());
        }

        /**
         * Compares name, class and status only, ignoring priority and stack trace.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof ThreadInfo)) return false;
            ThreadInfo that = (ThreadInfo) o;
            return Objects.equals(threadName, that.threadName)
                    && Objects.equals(threadClass, that.threadClass)
                    && Objects.equals(status, that.status);
        }

        @Override
        public int hashCode() {
            return Objects.hash(threadName, threadClass, status);
        }

        @NonNull
        @Override
        public String toString() {
            // Process name, class, name and priority, then the stack trace only when one was
            // captured; status is not written.
            return PROCESS_NAME
                    + "," + threadClass
                    + "," + threadName
                    + "," + priority
                    + (TextUtils.isEmpty(stackTrace) ? "" : ("," + stackTrace));
        }
    }
}
