/*
 * One-shot signal for the whole process. A lazily created singleton holds a listener list and a
 * rendered flag. The first dispatchHomeSecondRender sets the flag, calls the listeners, then
 * empties the list, and later dispatches return at once.
 */
package com.alibaba.wireless.util;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

public final class HomeSecondRenderNotifier {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Copy-on-write, so the dispatch loop iterates over a snapshot, and adding a listener during
     * notification cannot throw ConcurrentModificationException.
     */
    public final CopyOnWriteArrayList<HomeSecondRenderListener> listeners;
    /**
     * Volatile, so isRendered on another thread sees the value set by dispatch.
     */
    public volatile boolean rendered;

    /**
     * Holder idiom: INSTANCE is built on the first getInstance call, and JVM class initialization
     * makes that creation thread-safe.
     */
    public static final class SingletonHolder {

        public static final HomeSecondRenderNotifier INSTANCE = new HomeSecondRenderNotifier();
    }

    public HomeSecondRenderNotifier() {
        this.listeners = new CopyOnWriteArrayList<>();
        this.rendered = false;
    }

    public static HomeSecondRenderNotifier getInstance() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "1")) {
            return SingletonHolder.INSTANCE;
        }
        return (HomeSecondRenderNotifier) iSurgeon.surgeon$dispatch("1", new Object[0]);
    }

    public final boolean isRendered() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "5")) {
            return this.rendered;
        }
        return ((Boolean) iSurgeon.surgeon$dispatch("5", new Object[]{this})).booleanValue();
    }

    public final void dispatchHomeSecondRender() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "4")) {
            if (this.rendered) {
                return;
            }
            this.rendered = true;
            Iterator it = this.listeners.iterator();
            while (it.hasNext()) {
                ((HomeSecondRenderListener) it.next()).onHomeSecondRender();
            }
            // Clearing releases references to the listeners that were already notified.
            this.listeners.clear();
            return;
        }
        iSurgeon.surgeon$dispatch("4", new Object[]{this});
    }
}
