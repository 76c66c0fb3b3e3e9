/*
 * Forwards prepare, action and thread choice to an optional extension collector taken from
 * CollectorHolder.
 */
package com.taobao.monitor.terminator.collector;

import android.app.Activity;

import com.taobao.monitor.terminator.ApmCollector;
import com.taobao.monitor.terminator.CollectorHolder;

import java.util.Map;
import java.util.concurrent.Executor;

public class ExtendCollector extends AbsCollectorChain {
    private static final String TAG = "ExtendCollector";

    public ExtendCollector() {
        super("ExtendCollector");
    }

    private ApmCollector collector;

    @Override
    public void onPrepare(Activity activity) {
        // The holder is cleared right after it is read, so a registered extension serves only one
        // preparation pass.
        collector = CollectorHolder.getExtendCollector();
        if(collector != null){
            collector.onPrepare(activity);
        }
        CollectorHolder.setExtendCollector(null);
    }

    @Override
    public Map<String, Object> onAction(Activity activity) {
        // With no extension this returns null, which still reaches Call.onCall as the data.
        if(collector != null){
            return collector.onAction(activity);
        }
        return null;
    }

    @Override
    public Executor threadOn() {
        // The extension picks the thread; with none, the node runs inline.
        if(collector != null){
            return collector.threadOn();
        }
        return null;
    }
}
