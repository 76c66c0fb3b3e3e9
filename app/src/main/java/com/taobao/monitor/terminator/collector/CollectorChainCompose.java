/*
 * Builds a fixed six-node chain and runs a full pass over it.
 */
package com.taobao.monitor.terminator.collector;

import android.app.Activity;

public class CollectorChainCompose {

    private final CollectorChain chain;

    public CollectorChainCompose(){
        // The nodes run in this order, from snapshot through extension.
        chain = new SnapshotCollector();
        chain.next(new NetworkInfoCollector())
                .next(new ThreadInfoCollector())
                .next(new AsyncTaskCollector())
                .next(new FragmentInfoCollector())
                .next(new ExtendCollector())
                ;
    }

    public void doAction(Activity activity, Call call){
        // Preparation comes first so that each node's active flag is set before collect reads it.
        chain.prepareCollect(activity);
        chain.collect(activity, call);
    }
}
