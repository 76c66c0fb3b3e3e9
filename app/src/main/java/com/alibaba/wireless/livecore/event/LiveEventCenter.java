/*
 * A single shared instance keeps an ordered list of observers and hands each posted event,
 * synchronously, to every observer registered when the post begins. postEvent turns a LiveEvent's
 * type and data into an InteractiveEvent and passes it to post, while register and unregister and
 * their longer-named versions edit the list. Delivery and every list change lock on the class
 * object, the same monitor getInstance holds, so a post on one thread blocks registrations on
 * other threads until all observers have returned. Every path except post first checks the surgeon
 * flag and, if its handler supports that method's key, hands the call over instead of running the
 * body.
 */
package com.alibaba.wireless.livecore.event;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.ArrayList;

import liveevent.LiveEvent;

public final class LiveEventCenter {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Set on the first getInstance call; because it is public, other code can also read or replace
     * it directly.
     */
    public static LiveEventCenter instance = null;
    /**
     * registerObserver keeps this list free of nulls and duplicates, so observers are called once
     * each, in the order they registered.
     */
    public final ArrayList<IEventObserver> observers = new ArrayList<>();

    public interface IEventObserver {
        void onEvent(InteractiveEvent event);
    }

    /**
     * The method is synchronized on the class, so two threads cannot both see null and each create
     * an instance.
     */
    public static synchronized LiveEventCenter getInstance() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return (LiveEventCenter) iSurgeon.surgeon$dispatch("1", new Object[0]);
        }
        if (instance == null) {
            instance = new LiveEventCenter();
        }
        return instance;
    }

    public static LiveEventCenter getDefault() {
        return getInstance();
    }

    public final void postEvent(LiveEvent liveEvent) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            iSurgeon.surgeon$dispatch("2", new Object[]{this, liveEvent});
            return;
        }
        // Only type and data carry over into the InteractiveEvent; a null liveEvent throws a
        // NullPointerException at getType.
        post(new InteractiveEvent<>(liveEvent.getType(), liveEvent.getData()));
    }

    public final void post(InteractiveEvent event) {
        synchronized (LiveEventCenter.class) {
            // The loop runs over a copy of the list taken before it starts, so an observer that
            // registers or unregisters from inside onEvent does not change who receives this post.
            for (IEventObserver observer : new ArrayList<>(this.observers)) {
                observer.onEvent(event);
            }
        }
    }

    public final void registerObserver(IEventObserver iEventObserver) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            iSurgeon.surgeon$dispatch("3", new Object[]{this, iEventObserver});
            return;
        }
        synchronized (LiveEventCenter.class) {
            // A null observer is ignored and one already present is not added again, so
            // registering twice still gives one callback per post.
            if (iEventObserver != null) {
                if (!this.observers.contains(iEventObserver)) {
                    this.observers.add(iEventObserver);
                }
            }
        }
    }

    public final void register(IEventObserver iEventObserver) {
        registerObserver(iEventObserver);
    }

    public final void unregister(IEventObserver iEventObserver) {
        unregisterObserver(iEventObserver);
    }

    public final void unregisterObserver(IEventObserver iEventObserver) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
            iSurgeon.surgeon$dispatch("4", new Object[]{this, iEventObserver});
            return;
        }
        synchronized (LiveEventCenter.class) {
            if (iEventObserver != null) {
                if (this.observers.contains(iEventObserver)) {
                    // remove matches by equals, like the contains check, so unregistering a null
                    // or absent observer changes nothing.
                    this.observers.remove(iEventObserver);
                    // Once the last observer is removed, the surgeon handler receives key 5 with
                    // this center; otherwise the already empty list is cleared.
                    if (this.observers.isEmpty()) {
                        ISurgeon iSurgeon2 = $surgeonFlag;
                        if (InstrumentAPI.support(iSurgeon2, "5")) {
                            iSurgeon2.surgeon$dispatch("5", new Object[]{this});
                        } else {
                            ArrayList<IEventObserver> arrayList = this.observers;
                            if (arrayList != null) {
                                arrayList.clear();
                            }
                        }
                    }
                }
            }
        }
    }
}
