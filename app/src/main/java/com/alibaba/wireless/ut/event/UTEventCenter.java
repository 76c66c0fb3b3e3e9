/*
 * Broadcasts UTEvent objects to registered IUTEventObserver instances through a singleton that is
 * created lazily. register, unregister and post all lock on UTEventCenter.class, so changes to the
 * observer list and dispatch happen one at a time. post walks over a copy of the list, so an
 * observer may register or unregister during onEvent without upsetting the loop in progress.
 */
package com.alibaba.wireless.ut.event;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.ArrayList;

public class UTEventCenter {
    private static transient /* synthetic */ ISurgeon $surgeonFlag;

    /**
     * Set on the first getDefault call and then reused.
     */
    private static UTEventCenter sIntance;
    private ArrayList<IUTEventObserver> mObservers;

    public static UTEventCenter getDefault() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (UTEventCenter) surgeon.surgeon$dispatch("1", new Object[0]);
        }

        if (sIntance == null) {
            synchronized (UTEventCenter.class) {
                if (sIntance == null) {
                    sIntance = new UTEventCenter();
                }
            }
        }
        return sIntance;
    }

    /**
     * The constructor is public, so separate instances with their own observer lists can also be
     * created without getDefault.
     */
    public UTEventCenter() {
        mObservers = new ArrayList<>();
    }


    /**
     * 发送事件，监听方会收到
     */
    public void post(UTEvent event) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, event});
            return;
        }

        synchronized (UTEventCenter.class) {
            // Iterating over a copy lets an observer change mObservers from inside onEvent; the
            // lock is reentrant, so such a call on the same thread does not block.
            ArrayList<IUTEventObserver> snapshot = new ArrayList<>(mObservers);
            for (int i = 0; i < snapshot.size(); i++) {
                // onEvent runs while the class lock is held, so a slow observer delays register,
                // unregister and post on other threads.
                snapshot.get(i).onEvent(event);
            }
        }
    }

    /**
     * 注册监听
     */
    public void register(IUTEventObserver observer) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, observer});
            return;
        }

        synchronized (UTEventCenter.class) {
            // contains uses equals, so registering an observer that is already present, or null,
            // does nothing.
            if (observer != null && !mObservers.contains(observer)) {
                mObservers.add(observer);
            }
        }
    }

    /**
     * 取消监听
     */
    public void unregister(IUTEventObserver observer) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, observer});
            return;
        }

        synchronized (UTEventCenter.class) {
            if (observer != null && mObservers.contains(observer)) {
                mObservers.remove(observer);
                if (mObservers.isEmpty()) {
                    destroy();
                }
            }
        }
    }

    private void destroy() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this});
            return;
        }

        if (mObservers != null) {
            mObservers.clear();
        }
    }

    /**
     * Implemented by listeners and called once for each post while they are registered.
     */
    public interface IUTEventObserver {
        void onEvent(UTEvent event);
    }
}
