/*
 * Watchdog that logs a thread's stack trace when a watched piece of work runs too long. A
 * singleton owns a background HandlerThread; a start call posts a stack-dumping task with a delay
 * (1000 ms for the main thread, 3000 ms for others), and the matching stop call removes it. If
 * stop comes before the delay runs out nothing is logged; otherwise the watched thread's stack at
 * that moment is written at error level. Per-thread tasks are kept in a map keyed by thread name
 * so that the stop call can find them.
 */
package com.alibaba.mobileim.fulllink.utils;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.Map;

public class LooperTracker {

    /**
     * 监测主线程
     */
    private Runnable runnable = new Runnable() {
        // Runs on the tracker's own thread, so it can take the main thread's stack while the main
        // thread is still busy.
        @Override
        public void run() {
            StringBuilder stringBuilder = new StringBuilder();
            StackTraceElement[] stackTraceElements = Looper.getMainLooper().getThread().getStackTrace();
            for (StackTraceElement stackTraceElement : stackTraceElements){
                stringBuilder.append(stackTraceElement.toString() + "\n");
            }
            Logger.e(TAG,stringBuilder.toString());
        }
    };
    /**
     * 保存子线程监测的任务
     */
    private Map<String, Runnable> monitorRunnableMap;
    /**
     * UI线程监测的阈值
     */
    private static final int UI_THRESHOLD = 1000;
    /**
     * 非UI线程监测的阈值
     */
    private static final int NON_UI_THRESHOLD = 3000;

    private static final String TAG = "LooperTracker";

    private Handler handler;

    static {
        ReportUtil.addClassCallTime(1855371851);
    }

    /**
     * Private, so only getInstance creates it. The HandlerThread must be started before getLooper,
     * because its looper exists only once the thread runs.
     */
    private LooperTracker(){
        HandlerThread handlerThread = new HandlerThread(TAG);
        handlerThread.start();
        monitorRunnableMap = new HashMap<>();
        handler = new Handler(handlerThread.getLooper());
    }

    /**
     * Double-checked locking: the outer check skips the lock once the tracker exists, and the
     * inner check stops two racing callers from each building one. It relies on instance being
     * volatile.
     */
    public static LooperTracker getInstance(){
        if (instance == null){
            synchronized (LooperTracker.class){
                if (instance == null){
                    instance = new LooperTracker();
                }
            }
        }
        return instance;
    }

    private static volatile LooperTracker instance;



    /**
     * Call when a main-thread task begins. If stopMonitorUIThread is not called within 1000 ms,
     * the main thread's stack is logged once; removeCallbacks in the stop call drops every pending
     * copy of the runnable.
     */
    public void startMonitorUIThread(){
        handler.postDelayed(runnable,UI_THRESHOLD);
    }

    public void stopMonitorUIThread(){
        handler.removeCallbacks(runnable);
    }

    /**
     * Builds a new runnable that captures this thread, so each call dumps that thread's stack
     * after 3000 ms unless it is cancelled.
     */
    public void startMonitorThread(final Thread thread){
        Runnable monitorRunnable = new Runnable() {
            @Override
            public void run() {
                StringBuilder stringBuilder = new StringBuilder();
                StackTraceElement[] stackTraceElements = thread.getStackTrace();
                for (StackTraceElement stackTraceElement : stackTraceElements){
                    stringBuilder.append(stackTraceElement.toString() + "\n");
                }
                Logger.e(TAG,stringBuilder.toString());
            }
        };
        // A second start for a thread with the same name replaces the stored entry, so a later
        // stop cancels only the newest task.
        monitorRunnableMap.put(thread.getName(),monitorRunnable);
        handler.postDelayed(monitorRunnable,NON_UI_THRESHOLD);
    }

    public void stopMonitorThread(String threadName){

        // Names with no stored task are ignored.
        Runnable monitorRunnable = monitorRunnableMap.get(threadName);
        if (monitorRunnable != null){
            handler.removeCallbacks(monitorRunnable);
        }

    }


}
