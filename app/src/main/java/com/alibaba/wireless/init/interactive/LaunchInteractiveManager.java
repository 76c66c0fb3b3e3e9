/*
 * Process-wide holder of two launch events, interactive and launch completed, that defers
 * callbacks until each event arrives. Both add methods queue into one shared list, and each event
 * method notifies every queued listener, so a listener queued for one event also gets the other if
 * it is still queued. Once both flags are set, the list is emptied and later registrations either
 * run at once or are queued according to their flag. All public methods are synchronized, and
 * callbacks run while the monitor is held.
 */
package com.alibaba.wireless.init.interactive;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.ArrayList;

public class LaunchInteractiveManager {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Both flags only go from false to true; nothing resets them.
     */
    private boolean isInteractive;
    private boolean isLaunchCompleted;
    ArrayList<InteractiveCallback> listeners = new ArrayList<>();

    public static LaunchInteractiveManager getInstance() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return (LaunchInteractiveManager) iSurgeon.surgeon$dispatch("1", new Object[0]);
        }
        return InteractiveManagerHolder.mInstance;
    }

    public synchronized void addListenerWhenInteractive(InteractiveCallback interactiveCallback) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            iSurgeon.surgeon$dispatch("2", new Object[]{this, interactiveCallback});
        } else {
            // After interactive, the callback runs at once on the calling thread and is not kept,
            // so this path never gives it onLaunchCompleted.
            if (this.isInteractive) {
                interactiveCallback.onLaunchInteractive();
            } else {
                this.listeners.add(interactiveCallback);
            }
            clearListenerIfNeeded();
        }
    }

    public synchronized void addListenerWhenLaunchCompleted(InteractiveCallback interactiveCallback) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            iSurgeon.surgeon$dispatch("3", new Object[]{this, interactiveCallback});
        } else {
            if (this.isLaunchCompleted) {
                interactiveCallback.onLaunchCompleted();
            } else {
                this.listeners.add(interactiveCallback);
            }
            clearListenerIfNeeded();
        }
    }

    private void clearListenerIfNeeded() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
            iSurgeon.surgeon$dispatch("4", new Object[]{this});
        } else if (this.isInteractive && this.isLaunchCompleted) {
            this.listeners.clear();
        }
    }

    public synchronized void onInteractive() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "5")) {
            iSurgeon.surgeon$dispatch("5", new Object[]{this});
            return;
        }
        // The guard means a second onInteractive fires nothing. The index loop rereads size, so a
        // listener that a callback adds during the loop is called too.
        if (!(this.isInteractive || this.listeners == null)) {
            int i = 0;
            while (i < this.listeners.size()) {
                this.listeners.get(i).onLaunchInteractive();
                i++;
            }
        }
        this.isInteractive = true;
        clearListenerIfNeeded();
    }

    public synchronized void onLaunchCompleted() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "6")) {
            iSurgeon.surgeon$dispatch("6", new Object[]{this});
            return;
        }
        // Every queued listener gets onLaunchCompleted, whichever method queued it. The list is
        // then emptied if the app is already interactive.
        if (this.listeners != null) {
            for (int i = 0; i < this.listeners.size(); i++) {
                this.listeners.get(i).onLaunchCompleted();
            }
            if (this.isInteractive) {
                this.listeners.clear();
            }
        }
        // There is no guard on an earlier completion here, so a repeated call notifies whatever is
        // still queued again.
        this.isLaunchCompleted = true;
        clearListenerIfNeeded();
    }

    private static class InteractiveManagerHolder {
        private static final LaunchInteractiveManager mInstance = new LaunchInteractiveManager();
    }
}
