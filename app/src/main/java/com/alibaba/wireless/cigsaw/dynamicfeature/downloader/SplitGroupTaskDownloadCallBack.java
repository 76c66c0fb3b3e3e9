/*
 * Routes download events, keyed by an integer session, from a group download task to the
 * DownloadCallback registered for that session. putSessionDownloadCallBack must run before events
 * for a session arrive, because an event whose session has no registered callback is dropped.
 * Progress and start events leave the registration in place. Completed, canceled and error events
 * notify once and then remove it, so a later event for the same session finds nothing. Every
 * method first offers its call to the hot-patch hook and returns early when the hook takes it.
 */
package com.alibaba.wireless.cigsaw.dynamicfeature.downloader;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.cigsaw.core.splitdownload.DownloadCallback;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SplitGroupTaskDownloadCallBack implements GroupTaskDownloadCallBack {
    // hot-patch hook, set at runtime
    private static transient ISurgeon $surgeonFlag;

    /**
     * Maps each session to its callback. It is a ConcurrentHashMap, so registration and event
     * delivery may run on different threads without extra locking.
     */
    private Map<Integer, DownloadCallback> mCallbackHashMap;

    /**
     * Package-private, so only code in this package creates instances.
     */
    SplitGroupTaskDownloadCallBack() {
        mCallbackHashMap = new ConcurrentHashMap<>();
    }

    @Override
    public void onProgress(int session, long byteSend) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, session, byteSend});
            return;
        }
        DownloadCallback callback = mCallbackHashMap.get(session);
        if (callback != null) {
            callback.onProgress(byteSend);
        }
    }

    @Override
    public void onStarted(int session) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, session});
            return;
        }
        DownloadCallback callback = mCallbackHashMap.get(session);
        if (callback != null) {
            callback.onStart();
        }
    }

    @Override
    public void onCompleted(int session) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, session});
            return;
        }
        DownloadCallback callback = mCallbackHashMap.get(session);
        if (callback != null) {
            callback.onCompleted();
            // Removed only after the callback returns, so if onCompleted throws, the entry stays
            // registered.
            mCallbackHashMap.remove(session);
        }
    }

    @Override
    public void onCanceled(int session) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, session});
            return;
        }
        DownloadCallback callback = mCallbackHashMap.get(session);
        if (callback != null) {
            callback.onCanceled();
            // Same one-shot rule as completion: notify first, then unregister, so a cancel is
            // delivered at most once per registration.
            mCallbackHashMap.remove(session);
        }
    }

    @Override
    public void onError(int session, int errorCode) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, session, errorCode});
            return;
        }
        DownloadCallback callback = mCallbackHashMap.get(session);
        if (callback != null) {
            callback.onError(errorCode);
            mCallbackHashMap.remove(session);
        }
    }

    public void putSessionDownloadCallBack(int session,DownloadCallback callback){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, session, callback});
            return;
        }
        // A second registration for the same session replaces the first. A null callback makes
        // ConcurrentHashMap throw NullPointerException.
        mCallbackHashMap.put(session, callback);
    }
}
