/*
 * Builds RxJava 2 schedulers whose worker threads are CMThread objects tagged "MsgRxJava2" plus a
 * pool label, and leaves main-thread work to MainThreadScheduler.
 */
package com.taobao.message.container.common.custom.appfrm;

import com.taobao.message.kit.apmmonitor.business.base.thread.CMThread;

import io.reactivex.Scheduler;
import io.reactivex.internal.schedulers.ComputationScheduler;
import io.reactivex.internal.schedulers.IoScheduler;
import io.reactivex.internal.schedulers.NewThreadScheduler;

public class CMSchedulers {

    /**
     * Every call builds a new scheduler with its own thread factory, so callers who want a shared
     * pool must keep the returned instance.
     */
    public static Scheduler io(){
        return new IoScheduler(r -> new CMThread(r, "MsgRxJava2", "IO"));
    }

    public static Scheduler computation(){
        return new ComputationScheduler(r -> new CMThread(r, "MsgRxJava2", "COMPUTATION"));
    }

    public static Scheduler newThread(){
        return new NewThreadScheduler(r -> new CMThread(r, "MsgRxJava2", "NEW_THREAD"));
    }

    public static Scheduler main(){
        return MainThreadScheduler.create();
    }

}
