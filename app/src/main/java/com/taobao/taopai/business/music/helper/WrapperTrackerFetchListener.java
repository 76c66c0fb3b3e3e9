/*
 * Decorates a fetch listener so that download events go to an optional wrapped listener and are
 * also reported to a download tracker. Start, success and failure are forwarded first and then
 * tracked, while progress is only forwarded.
 */
package com.taobao.taopai.business.music.helper;

import com.taobao.taopai.tracking.DownloadTracker;

public class WrapperTrackerFetchListener implements FileFetcher.FetchListener {
    private FileFetcher.FetchListener mFetchListener;
    private DownloadTracker mDownloadTracker;

    /**
     * The fetch listener may be null, but the tracker is called without a null check in three
     * callbacks.
     */
    public WrapperTrackerFetchListener(DownloadTracker tracker,FileFetcher.FetchListener fetchListener){
        mFetchListener = fetchListener;
        mDownloadTracker = tracker;
    }

    @Override
    public void onFetchSuccess(FileFetcher.FetchEvent event) {
        if (mFetchListener != null) {
            mFetchListener.onFetchSuccess(event);
        }
        mDownloadTracker.onSuccess();
    }

    @Override
    public void onFetchFailure(FileFetcher.FetchEvent event) {
        if (mFetchListener != null) {
            mFetchListener.onFetchFailure(event);
        }
        // Passes the event's code to the tracker.
        mDownloadTracker.onFailure(event.code);
    }

    @Override
    public void onFetchProgress(int percent) {
        if (mFetchListener != null) {
            mFetchListener.onFetchProgress(percent);
        }
    }

    @Override
    public void onDownloadStart() {
        if (mFetchListener != null) {
            mFetchListener.onDownloadStart();
        }
        mDownloadTracker.onStart();
    }
}
