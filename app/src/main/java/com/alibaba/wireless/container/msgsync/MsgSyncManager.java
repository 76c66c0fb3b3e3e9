/*
 * Links message sources to subscribers by key. A source registers under its sourceName, and a
 * registration subscribes under its key. Whichever side arrives second gets linked to the other by
 * adding the registration's callback to the source, so registerDataSource and subscribe can run in
 * either order. A view model is wrapped in a registration that forwards messages to the view
 * model's own callback. That registration is kept in a map so that unregisterViewModel can
 * unsubscribe it later.
 */
package com.alibaba.wireless.container.msgsync;

import com.alibaba.wireless.container.msgsync.model.MessageData;

import app.behavior2.BehaviorDataSource;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import logging.AppLog;

/**
 * 统一的主管
 * 整个模块的总调度，所有的registration注册
 */
public final class MsgSyncManager {

    public final static MsgSyncManager instance = new MsgSyncManager();

    /**
     * Maps each sourceName to its source; only the first source registered under a name is kept.
     */
    public final ConcurrentHashMap<String, DataSource> dataSources;

    /**
     * Registrations per key, kept even when no source exists yet, so that a later
     * registerDataSource can attach them.
     */
    public final ConcurrentHashMap<String, List<SyncRegistration>> subscriptions;

    public MsgSyncManager() {
        dataSources = new ConcurrentHashMap<String, DataSource>();
        subscriptions = new ConcurrentHashMap<String, List<SyncRegistration>>();
    }

    public static MsgSyncManager getInstance() {
        return instance;
    }

    public final MessageData getWorkbenchData() {
        final DataSource dataSource = dataSources.get("workbench-feeds");
        return null;
    }

    public final void registerDataSource(BehaviorDataSource dataSource) {
        // A second source with a name that is already taken is logged and ignored, leaving the
        // first source and its callbacks in place.
        if (dataSources.get(dataSource.sourceName) != null) {
            AppLog.logInfo("MsgSyncManager", "请勿重复注册dataSource");
            return;
        }
        dataSources.put(dataSource.sourceName, dataSource);
        // Registrations made before this source existed are replayed here, which is what makes
        // subscribe-before-register work.
        List<SyncRegistration> registrationList = subscriptions.get(dataSource.sourceName);
        if (registrationList != null) {
            for (SyncRegistration registration : registrationList) {
                dataSource.addCallback(registration.callback);
            }
        }
    }

    //使用sourceName，清除某一条
    public void clear(String sourceName) {
        // Does nothing when no source has that name.
        DataSource dataSource = dataSources.get(sourceName);
        if (dataSource != null) {
            dataSource.clear();
        }
    }

    public final void subscribe(SyncRegistration registration) {
        String key = registration.key;
        List<SyncRegistration> registrationList = subscriptions.get(key);
        // The list is created on first use and stored atomically, so concurrent first subscribes
        // to one key share the same list.
        if (registrationList == null) {
            registrationList = new CopyOnWriteArrayList<SyncRegistration>();
            List<SyncRegistration> existing = subscriptions.putIfAbsent(key, registrationList);
            if (existing != null) {
                registrationList = existing;
            }
        }
        // The lock around the contains-then-add step keeps two threads from both adding the same
        // registration.
        synchronized (registrationList) {
            if (!registrationList.contains(registration)) {
                registrationList.add(registration);
            }
        }
        subscriptions.put(key, registrationList);
        // If no source is registered yet, the callback is attached later in registerDataSource.
        DataSource dataSource = dataSources.get(key);
        if (dataSource != null) {
            dataSource.addCallback(registration.callback);
        }
    }

    /** The registrations made for view models, so that they can be taken back. */
    private final ConcurrentHashMap<ViewModel, SyncRegistration> viewModelRegistrations = new ConcurrentHashMap<ViewModel, SyncRegistration>();

    /** A view model gets the messages of its channel, as a subscription to that channel does. */
    public final void registerViewModel(final ViewModel viewModel) {
        // The registration's key is the view model's channelName, so it matches the source
        // registered under that name.
        SyncRegistration registration = new SyncRegistration(viewModel.channelName) {
            @Override
            public void onMessage(MessageData messageData) {
                viewModel.callback.onDataArrive(messageData);
            }

            @Override
            public void clear() {
                viewModel.clear();
            }
        };
        viewModelRegistrations.put(viewModel, registration);
        subscribe(registration);
    }

    public final void unregisterViewModel(ViewModel viewModel) {
        SyncRegistration registration = viewModelRegistrations.remove(viewModel);
        // A view model that is unknown or already unregistered is ignored.
        if (registration != null) {
            unsubscribe(registration);
        }
    }

    public final void unsubscribe(SyncRegistration registration) {
        String key = registration.key;
        List<SyncRegistration> registrationList = subscriptions.get(key);
        if (registrationList != null) {
            // The key's list stays in the map even when this leaves it empty.
            registrationList.remove(registration);
        }
        DataSource dataSource = dataSources.get(key);
        if (dataSource != null) {
            dataSource.removeCallback(registration.callback);
        }
    }
}
