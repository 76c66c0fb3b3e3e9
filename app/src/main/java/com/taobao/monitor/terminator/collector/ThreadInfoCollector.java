/*
 * Reports a string listing of threads under its own key, running on the shared background
 * executor.
 */
package com.taobao.monitor.terminator.collector;

import android.app.Activity;

import com.taobao.monitor.terminator.common.Global;
import com.taobao.monitor.terminator.configure.Switcher;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

public class ThreadInfoCollector extends AbsCollectorChain {

    private static final String TAG = "ThreadInfoCollector";

    public ThreadInfoCollector() {
        super(TAG);
    }

    /**
     * Unlike the base default of true, this node stays off unless its switch is explicitly
     * enabled.
     */
    @Override
    public boolean condition() {
        return Switcher.value(TAG, false);
    }

    @Override
    public void onPrepare(Activity activity) {
        super.onPrepare(activity);
    }

    @Override
    public Map<String, Object> onAction(Activity activity) {
        Map<String, Object> map = new HashMap<>();
        // ThreadHelper builds the whole listing, and this node only wraps it in a map.
        map.put(TAG, ThreadHelper.getThreads2String());
        return map;
    }

    @Override
    public Executor threadOn() {
        return Global.instance().executor();
    }
}
