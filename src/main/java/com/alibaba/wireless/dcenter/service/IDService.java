package com.alibaba.wireless.dcenter.service;

import android.net.Uri;

import com.alibaba.wireless.dcenter.dsync.IDsyncSubscriber;

import app.dsync.DsyncSubscriber;

import com.alibaba.wireless.dcenter.core.DApiLibrary;

public interface IDService {
    /**
     * Registers a subscriber to be notified of data changes.
     */
    void registerDsync(IDsyncSubscriber subscriber);
    void unregisterDsync(IDsyncSubscriber subscriber);

    /**
     * Takes one or more uris whose data has changed.
     */
    void notifyData(String... uris);

    DsyncSubscriber getSync();
    void exeCmd(Uri uri, DApiLibrary cmd, Object paraml);
}
