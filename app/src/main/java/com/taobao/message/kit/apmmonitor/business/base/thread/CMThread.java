/*
 * On its first start, reports one MP_THREAD_CT event to the shared CountCollector, carrying the
 * caller's dimen and the thread name, before the thread begins running.
 */
package com.taobao.message.kit.apmmonitor.business.base.thread;

import com.taobao.message.kit.apmmonitor.business.collector.CountCollector;
import com.taobao.message.kit.apmmonitor.business.data.CountMonitorData;

public class CMThread extends Thread {
    private volatile boolean collected = false;
    private String dimen;

    public CMThread(Runnable runnable, String threadName, String dimen) {
        super(runnable, threadName);
        this.dimen = dimen;
    }

    @Override
    public synchronized void start() {
        collect();
        super.start();
    }

    private void collect() {
        if (collected) {
            return;
        }
        // The flag is set before reporting, so a repeated start call is not counted twice.
        collected = true;

        CountCollector.getInstance().collect(new CountMonitorData("MP_THREAD_CT", dimen, getName()));
    }
}
