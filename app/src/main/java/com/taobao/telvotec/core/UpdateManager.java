/*
 * Keeps two static listener registries and fans out update notifications to them. Per-pack
 * callbacks are arrays keyed by pack name, replaced copy-on-write under a lock, so onPackUpdated
 * can iterate its fetched array outside the lock. Global update callbacks live in a concurrent map
 * whose value flags first-update-only listeners; these are removed after being notified, and once
 * any update has finished new ones are refused.
 */
package com.taobao.telvotec.core;

import com.taobao.telvotec.PackUpdateFinishedCallback;
import com.taobao.telvotec.TelvoTecUpdateFinishedCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class UpdateManager {
    private static final HashMap<String, PackUpdateFinishedCallback[]> packUpdateListeners = new HashMap<>();
    private static final ConcurrentHashMap<TelvoTecUpdateFinishedCallback, Boolean> telvotecUpdateListeners = new ConcurrentHashMap<>();
    /**
     * Set by the first onTelvoTecUpdated call and never reset, so first-only registrations made
     * after that are ignored.
     */
    private static final AtomicBoolean isFirstUpdateFinished = new AtomicBoolean(false);

    static void onPackUpdated(String packName) {
        PackUpdateFinishedCallback[] listeners;
        synchronized (packUpdateListeners) {
            listeners = packUpdateListeners.get(packName);
        }
        // An unregister that empties a pack leaves an empty array, which simply loops zero times.
        if (listeners != null) {
            for (PackUpdateFinishedCallback listener: listeners) {
                listener.finish(packName, null);
            }
        }
    }

    public static void registerUpdateListener(String packName, PackUpdateFinishedCallback listener) {
        synchronized (packUpdateListeners) {
            PackUpdateFinishedCallback[] listeners = packUpdateListeners.get(packName);
            if (listeners == null) {
                packUpdateListeners.put(packName, new PackUpdateFinishedCallback[]{listener});
            } else if (!Arrays.asList(listeners).contains(listener)) {
                listeners = Arrays.copyOf(listeners, listeners.length + 1);
                listeners[listeners.length - 1] = listener;
                packUpdateListeners.put(packName, listeners);
            }
        }
    }

    public static void unregisterUpdateListener(String packName, PackUpdateFinishedCallback listener) {
        synchronized (packUpdateListeners) {
            PackUpdateFinishedCallback[] listeners = packUpdateListeners.get(packName);
            if (listeners != null) {
                // Only the first equal element is removed, and the pack entry stays even when it
                // becomes empty.
                List<PackUpdateFinishedCallback> listenerList = new ArrayList<>(Arrays.asList(listeners));
                listenerList.remove(listener);
                packUpdateListeners.put(packName, listenerList.toArray(new PackUpdateFinishedCallback[0]));
            }
        }
    }

    static void clearUpdateListeners() {
        synchronized (packUpdateListeners) {
            packUpdateListeners.clear();
        }
    }

    static void onTelvoTecUpdated(int result) {
        isFirstUpdateFinished.set(true);
        // The concurrent map allows removal during iteration; its weakly consistent iterator may
        // or may not reach listeners registered while notifying.
        for (Map.Entry<TelvoTecUpdateFinishedCallback, Boolean> entry: telvotecUpdateListeners.entrySet()) {
            entry.getKey().updateFinished(result);
            // listeners registered for the first update only are dropped once notified
            if (entry.getValue()) {
                telvotecUpdateListeners.remove(entry.getKey());
            }
        }
    }

    public static void registerUpdateListener(TelvoTecUpdateFinishedCallback listener, boolean onlyFirstTime) {
        if (onlyFirstTime && isFirstUpdateFinished.get()) {
            return;
        }
        telvotecUpdateListeners.put(listener, onlyFirstTime);
    }

    public static void unregisterUpdateListener(TelvoTecUpdateFinishedCallback listener) {
        telvotecUpdateListeners.remove(listener);
    }
}
