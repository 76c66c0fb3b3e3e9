/*
 * Implements one node of a singly linked collector chain. prepareCollect walks every node:
 * condition() decides whether the node is active, and active nodes run onPrepare. collect then
 * walks the chain again, and each active node passes its onAction map to the shared Call under its
 * type key. A node may switch to its own executor, so later nodes run on that thread, and only the
 * last node calls onCompleted.
 */
package com.taobao.monitor.terminator.collector;

import android.app.Activity;

import com.taobao.monitor.terminator.configure.Switcher;

import java.util.Map;
import java.util.concurrent.Executor;

public abstract class AbsCollectorChain implements CollectorChain {

    /**
     * 收集类型
     */
    private final String type;

    private CollectorChain next = null;

    /** 是否需要进行收集 */
    private boolean needAction = false;

    public AbsCollectorChain(String type) {
        if (type == null) {
            throw new IllegalArgumentException();
        }
        this.type = type;
    }

    @Override
    public final CollectorChain next(CollectorChain next) {
        if (next == null) {
            throw new IllegalArgumentException();
        }
        this.next = next;
        // Returns the appended node, so a.next(b).next(c) links a to b to c.
        return this.next;
    }

    @Override
    public final void prepareCollect(final Activity activity) {
        // The assignment is intended: it records the switch result for doNext while also gating
        // onPrepare.
        if(needAction = condition()){
            onPrepare(activity);
        }
        if (next != null) {
            next.prepareCollect(activity);
        }
    }

    @Override
    public final void collect(final Activity activity, final Call call) {
        if (activity == null || call == null) {
            throw new IllegalArgumentException();
        }
        // With no executor the work runs inline on the calling thread.
        final Executor executor = threadOn();
        if(executor == null){
            doNext(activity, call);
        }else{
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    doNext(activity, call);
                }
            });
        }
    }

    private void doNext(Activity activity, Call call){
        if(needAction){
            Map<String, Object> map = onAction(activity);
            call.onCall(type, map);
        }
        if(next != null){
            next.collect(activity, call);
        }else{
            // Only the tail node reaches here, so onCompleted fires once per pass, after every
            // earlier node.
            call.onCompleted();
        }
    }

    public abstract Map<String, Object> onAction(Activity activity);

    public void onPrepare(Activity activity){}

    public Executor threadOn(){
        return null;
    }

    public boolean condition(){
        return Switcher.value(type, true);
    }
}
