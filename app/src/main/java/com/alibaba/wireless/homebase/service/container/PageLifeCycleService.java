/*
 * Fans out home page lifecycle events to registered listeners. Each ILifeCycleListener callback it
 * receives is replayed, in registration order, on every listener in a copy-on-write set, so
 * listeners can register or unregister while an event is being delivered without breaking the
 * loop. Each method first checks the static surgeon; if InstrumentAPI.support accepts it for that
 * method's key, the call goes to surgeon$dispatch and, for the listener-facing methods, the local
 * body is skipped. The HomeServiceBase hooks for attach, create and destroy do nothing beyond that
 * check.
 */
package com.alibaba.wireless.homebase.service.container;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.homebase.service.HomeServiceBase;

import logging.AppLogger;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class PageLifeCycleService extends HomeServiceBase implements ILifeCycleService {
    private static transient ISurgeon $surgeonFlag;

    private static final String TAG = "PageLifeCycleService";
    /**
     * Iteration works on a snapshot, so adding or removing during dispatch affects only later
     * events. Set semantics mean a listener registered twice is called once per event.
     */
    private final Set<ILifeCycleListener> listeners = new CopyOnWriteArraySet<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState, Fragment fragment) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, savedInstanceState, fragment});
            return;
        }
        // If a listener throws, the remaining listeners miss this event, because nothing catches
        // the exception.
        for (ILifeCycleListener listener : listeners) {
            listener.onCreate(savedInstanceState, fragment);
        }
    }

    @Override
    public void onDestroy(Fragment fragment) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, fragment});
            return;
        }
        // onDestroy is the only event that is logged before dispatch.
        AppLogger.log(TAG, "onDestroy");

        for (ILifeCycleListener listener : listeners) {
            listener.onDestroy(fragment);
        }
    }

    @Override
    public void onHomeInteractive() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this});
            return;
        }
        for (ILifeCycleListener listener : listeners) {
            listener.onHomeInteractive();
        }
    }

    @Override
    public void onPageAppear(Fragment fragment) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, fragment});
            return;
        }
        for (ILifeCycleListener listener : listeners) {
            listener.onPageAppear(fragment);
        }
    }

    @Override
    public void onPageDisAppear(Fragment fragment) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, fragment});
            return;
        }
        for (ILifeCycleListener listener : listeners) {
            listener.onPageDisAppear(fragment);
        }
    }

    @Override
    public void registerLifeCycleListener(@NonNull ILifeCycleListener listener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this, listener});
            return;
        }
        // Adding a listener that is already present has no effect.
        listeners.add(listener);
    }

    @Override
    public void unregisterLifeCycleListener(@NonNull ILifeCycleListener listener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this, listener});
            return;
        }
        // Removing a listener that was never registered has no effect.
        listeners.remove(listener);
    }

    @Override
    public void onAttachPage(Fragment fragment) {
        // No local behaviour exists, so there is no early return after the dispatch.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, fragment});
        }
    }

    @Override
    public void onCreateService() {
        // Does not clear listeners; registrations persist past service creation.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this});
        }
    }

    @Override
    public void onDestroyService() {
        // Listeners are not removed here; each must unregister itself.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this});
        }
    }
}
