/*
 * Records the string forms of AsyncTask's serial and thread-pool executors under their own keys.
 */
package com.taobao.monitor.terminator.collector;

import android.app.Activity;
import android.os.AsyncTask;

import androidx.annotation.Keep;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

@Keep
public class AsyncTaskCollector extends AbsCollectorChain {

    public AsyncTaskCollector() {
        super("AsyncTaskCollector");
    }

    @Override
    public Map<String, Object> onAction(Activity activity) {
        Map<String, Object> map = new HashMap<>();
        map.put("SERIAL_EXECUTOR", AsyncTask.SERIAL_EXECUTOR.toString());
        map.put("THREAD_POOL_EXECUTOR", AsyncTask.THREAD_POOL_EXECUTOR.toString());
        return map;
    }

    /**
     * A null executor keeps this node on the thread that reached it.
     */
    @Override
    public Executor threadOn() {
        return null;
    }

}
