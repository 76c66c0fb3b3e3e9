/*
 * Subclass of SyncDownloadListener that passes null for all four constructor arguments.
 */
package com.tmall.android.dai.internal.downloader;

public class LatestModelResourceAsyncDownloadListener extends SyncDownloadListener {

    protected LatestModelResourceAsyncDownloadListener() {
       super(null, null, null, null);
    }
}
