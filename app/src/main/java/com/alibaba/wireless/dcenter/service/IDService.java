/*
 * Declares the data-center service: adding and removing DSync subscribers, notifying a list of
 * data Uris, exposing the DSync instance and running a DApiLibrary command for a Uri.
 */
package com.alibaba.wireless.dcenter.service;

import android.net.Uri;

import com.alibaba.wireless.dcenter.dsync.IDsyncSubscriber;

import com.alibaba.wireless.dcenter.dsync.DSync;

import com.alibaba.wireless.dcenter.core.DApiLibrary;

public interface IDService {
    void registerDsync(IDsyncSubscriber subscriber);
    void unregisterDsync(IDsyncSubscriber subscriber);

    void notifyData(String... uris);

    DSync getSync();
    void exeCmd(Uri uri, DApiLibrary cmd, Object paraml);
}
