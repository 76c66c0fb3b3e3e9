/*
 * Sends the collector's collected stats as one JSON array in an "alibaba_launch"/"avfs" custom
 * event, then empties the collection.
 */
package com.alibaba.wireless.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.ut.DataTrack;
import com.taobao.tao.log.TLog;

public final class StatReportRunnable implements Runnable {
    public final ActionStatCollector collector;

    @Override
    @SuppressWarnings("unchecked")
    public final void run() {
        final ActionStatCollector collector = this.collector;

        try {
            DataTrack.getInstance().customEvent("alibaba_launch", "avfs", JSON.toJSONString(collector.stats.values()),
                    null, null);
            // Runs only after serialising and sending succeed. On an exception the stats are
            // logged as an error and kept for the next run.
            collector.stats.clear();
        } catch (Exception e) {
            TLog.loge("MonitorAvfsManager", "sendData error: " + e);
        }
    }

    public StatReportRunnable(final ActionStatCollector collector) {
        this.collector = collector;
    }
}
