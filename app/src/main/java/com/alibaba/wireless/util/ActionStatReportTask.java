package com.alibaba.wireless.util;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Reports the actions an ActionStatCollector counted during start-up, once, on the collector's
 * handler: each action key (module$action#source) goes to the log, and the collected stats are
 * cleared so that they are not reported again.
 */
public final class ActionStatReportTask implements Runnable {

    private static final String TAG = "ActionStat";

    private final ActionStatCollector collector;

    public ActionStatReportTask(ActionStatCollector collector) {
        this.collector = collector;
    }

    @Override
    public void run() {
        if (collector == null || collector.stats.isEmpty()) {
            return;
        }
        List<String> keys = new ArrayList<>(collector.stats.keySet());
        collector.stats.clear();
        Log.i(TAG, "start-up actions (" + keys.size() + "): " + keys);
    }
}
