/*
 * Runnable that calls TraceReporter.reportAtOnce on whatever thread executes it.
 */
package com.alibaba.security.rp.report;

final class ReportAtOnceTask implements Runnable {
    /**
     * 立即上报
     */
    @Override
    public void run() {
        TraceReporter.reportAtOnce();
    }
}
