/*
 * Lazily created singleton that forwards int-coded events, wrapped in IntHolder, to a list of
 * observers. Code 101 comes from the on_click handler and code 102 from the login receiver.
 * Registration, removal and dispatch all lock PlusEventCenter.class, the same monitor the static
 * synchronized getInstance uses.
 */
package com.alibaba.wireless.valdenor.common;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.ArrayList;

import valdenor.registry.IntHolder;

public final class PlusEventCenter {
    public final ArrayList<PlusEventCenter.IEventObserver> observers = new ArrayList();
    private static transient ISurgeon $surgeonFlag;
    public static PlusEventCenter instance;

    public static synchronized PlusEventCenter getInstance() {
        ISurgeon patch = $surgeonFlag;
        if (InstrumentAPI.support(patch, "1")) {
            return (PlusEventCenter)patch.surgeon$dispatch("1", new Object[0]);
        } else {
            if (instance == null) {
                instance = new PlusEventCenter();
            }

            return instance;
        }
    }

    /**
     * Calls onEvent on each observer in registration order while holding the class lock. A slow
     * observer therefore delays registration, removal and other dispatches on other threads.
     */
    public final void dispatchEvent(IntHolder event) {
        ISurgeon patch = $surgeonFlag;
        if (InstrumentAPI.support(patch, "2")) {
            patch.surgeon$dispatch("2", new Object[]{this, event});
        } else {
            synchronized(PlusEventCenter.class) {
                for(int i = 0; i < this.observers.size(); ++i) {
                    this.observers.get(i).onEvent(event);
                }

            }
        }
    }

    /**
     * Null observers and observers already present by equals are ignored, so registering twice
     * still delivers each event once.
     */
    public final void registerObserver(PlusEventCenter.IEventObserver observer) {
        ISurgeon patch = $surgeonFlag;
        if (InstrumentAPI.support(patch, "3")) {
            patch.surgeon$dispatch("3", new Object[]{this, observer});
        } else {
            synchronized(PlusEventCenter.class) {
                if (observer != null && !this.observers.contains(observer)) {
                    this.observers.add(observer);
                }

            }
        }
    }

    /**
     * Null observers and observers that are not registered are ignored.
     */
    public final void unregisterObserver(PlusEventCenter.IEventObserver observer) {
        ISurgeon patch = $surgeonFlag;
        if (InstrumentAPI.support(patch, "4")) {
            patch.surgeon$dispatch("4", new Object[]{this, observer});
        } else {
            synchronized(PlusEventCenter.class) {
                if (observer != null && this.observers.contains(observer)) {
                    this.observers.remove(observer);
                    if (this.observers.isEmpty()) {
                        ISurgeon clearPatch = $surgeonFlag;
                        if (InstrumentAPI.support(clearPatch, "5")) {
                            clearPatch.surgeon$dispatch("5", new Object[]{this});
                        } else if (this.observers != null) {
                            this.observers.clear();
                        }
                    }
                }

            }
        }
    }

    public interface IEventObserver {
        void onEvent(IntHolder event);
    }
}
