/*
 * Relays page lifecycle events to a set of registered listeners. Each method first offers the call
 * to the static hot-patch hook under its own string key: the five relayed events use "1" to "5",
 * the service callbacks use "6" to "9", and registration uses "10" and "11". The relay and
 * registration methods return after a dispatch, which skips the local body. The service callbacks
 * have nothing else to run. Otherwise each event goes to the listeners in registration order, with
 * its arguments passed through unchanged.
 */
package com.alibaba.wireless.homebase.service.framework.container;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import logging.AppLogger;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.homebase.service.IHomeService;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class PageLifeCycleService implements ILifeCycleService {
    // Hot-patch hook; when set, calls are redirected to the patch
    private static transient ISurgeon $surgeonFlag;
    private static final String TAG = "PageLifeCycleService";
    /**
     * CopyOnWriteArraySet ignores a second add of an equal listener and iterates a snapshot in
     * insertion order. A listener may therefore unregister itself, or others, inside a callback;
     * the change applies from the next event.
     */
    private final Set<ILifeCycleListener> listeners = new CopyOnWriteArraySet<>();

    @Override
    public void onAttachPage(Fragment fragment) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, fragment});
        }
    }

    @Override
    public void onRegisterService(IHomeService iHomeService) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, iHomeService});
        }
    }

    @Override
    public void onCreateService() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this});
        }
    }

    @Override
    public void onDestroyService() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this});
        }
    }

    @Override
    public void registerLifeCycleListener(@NonNull ILifeCycleListener iLifeCycleListener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this, iLifeCycleListener});
            return;
        }
        // Has no effect when the listener is already present, so one listener is never notified
        // twice for the same event.
        this.listeners.add(iLifeCycleListener);
    }

    @Override
    public void unregisterLifeCycleListener(@NonNull ILifeCycleListener iLifeCycleListener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            surgeon.surgeon$dispatch("11", new Object[]{this, iLifeCycleListener});
            return;
        }
        // Unregistering a listener that was never added does nothing.
        this.listeners.remove(iLifeCycleListener);
    }

    @Override
    public void onCreate(@Nullable Bundle bundle, Fragment fragment) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, bundle, fragment});
            return;
        }
        // There is no try/catch here, unlike the category tab service: an exception from one
        // listener propagates to the caller, and the listeners after it are not called for this
        // event. The same holds for the other relay methods. The bundle may be null and is
        // forwarded as it is.
        for (ILifeCycleListener iLifeCycleListener : this.listeners) {
            iLifeCycleListener.onCreate(bundle, fragment);
        }
    }

    @Override
    public void onPageAppear(Fragment fragment) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, fragment});
            return;
        }
        for (ILifeCycleListener iLifeCycleListener : this.listeners) {
            iLifeCycleListener.onPageAppear(fragment);
        }
    }

    @Override
    public void onPageDisAppear(Fragment fragment) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, fragment});
            return;
        }
        for (ILifeCycleListener iLifeCycleListener : this.listeners) {
            iLifeCycleListener.onPageDisAppear(fragment);
        }
    }

    @Override
    public void onHomeInteractive() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this});
            return;
        }
        for (ILifeCycleListener iLifeCycleListener : this.listeners) {
            iLifeCycleListener.onHomeInteractive();
        }
    }

    @Override
    public void onDestroy(Fragment fragment) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, fragment});
            return;
        }
        // Logged before relaying, so the entry appears even if a listener then throws.
        AppLogger.debug(TAG, "onDestroy");
        for (ILifeCycleListener iLifeCycleListener : this.listeners) {
            iLifeCycleListener.onDestroy(fragment);
        }
    }
}
