/*
 * Counts HandlerThread starts. start reports one MP_HANDLE_THREAD_CT event, with the thread name
 * used twice, to the shared CountCollector before the thread runs, unless the thread was built as
 * a monitor thread. getHandler returns a Handler on this thread's looper.
 */
package com.taobao.message.kit.apmmonitor.business.base.thread;

import android.os.Handler;
import android.os.HandlerThread;

import com.taobao.message.kit.apmmonitor.business.collector.CountCollector;
import com.taobao.message.kit.apmmonitor.business.data.CountMonitorData;

public class CMHandlerThread extends HandlerThread {
    private volatile boolean collected = false;

    public CMHandlerThread(String name) {
        super(name);
    }

    public CMHandlerThread(String name, int priority) {
        super(name, priority);
    }

    private Handler mHandler;
    private boolean isMonitorThread;

    public CMHandlerThread(String name, boolean isMonitorThread) {
        super(name);
        this.isMonitorThread = isMonitorThread;
    }

    @Override
    public synchronized void start() {
        // The count is reported before super.start, so a start that then throws has already been
        // counted.
        collect();
        super.start();
    }

    public Handler getHandler() {
        if (mHandler == null) {
            // Built once and cached. Call only after start, because the looper exists only once
            // the thread is running.
            mHandler = new Handler(getLooper());
        }
        return mHandler;
    }

    private void collect() {
        if (isMonitorThread) {
            return;
        }
        if (collected) {
            return;
        }
        collected = true;
        CountCollector.getInstance().collect(new CountMonitorData(
                "MP_HANDLE_THREAD_CT", getName(), getName()));
    }
}
