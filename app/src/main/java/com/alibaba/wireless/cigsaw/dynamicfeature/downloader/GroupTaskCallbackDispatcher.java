/*
 * Routes group-download events, keyed by an integer session id, to the DownloadCallback registered
 * for that session. Terminal events (canceled, completed, error) call the callback once and then
 * drop its registration, so later events for that session are ignored. Started and progress events
 * leave the registration in place. Events for a session with no registered callback are silently
 * skipped.
 */
package com.alibaba.wireless.cigsaw.dynamicfeature.downloader;

import com.alibaba.wireless.cigsaw.core.splitdownload.DownloadCallback;

import java.util.concurrent.ConcurrentHashMap;

public final class GroupTaskCallbackDispatcher implements GroupTaskDownloadCallBack {
    /**
     * Maps the boxed session id to its callback. The map is concurrent, so registrations and
     * events may come from different threads.
     */
    public final ConcurrentHashMap callbacks;

    public GroupTaskCallbackDispatcher() {
        this.callbacks = new ConcurrentHashMap();
    }

    /**
     * Registering again under the same id replaces the earlier callback.
     */
    public final void registerCallback(int sessionId, DownloadCallback callBack) {
        this.callbacks.put(sessionId, callBack);
    }

    @Override
    public final void onCanceled(int sessionId) {
        final DownloadCallback callback = (DownloadCallback) this.callbacks.get(sessionId);
        if (callback != null) {
            callback.onCanceled();
            this.callbacks.remove(sessionId);
        }
    }

    @Override
    public final void onCompleted(int sessionId) {
        final DownloadCallback callback = (DownloadCallback) this.callbacks.get(sessionId);
        if (callback != null) {
            callback.onCompleted();
            this.callbacks.remove(sessionId);
        }
    }

    @Override
    public final void onError(int sessionId, int errCode) {
        final DownloadCallback callback = (DownloadCallback) this.callbacks.get(sessionId);
        if (callback != null) {
            callback.onError(errCode);
            this.callbacks.remove(sessionId);
        }
    }

    @Override
    public final void onProgress(int sessionId, long total) {
        final DownloadCallback callback = (DownloadCallback) this.callbacks.get(sessionId);
        if (callback != null) {
            callback.onProgress(total);
        }
    }

    @Override
    public final void onStarted(int sessionId) {
        final DownloadCallback callback = (DownloadCallback) this.callbacks.get(sessionId);
        if (callback != null) {
            callback.onStart();
        }
    }
}
