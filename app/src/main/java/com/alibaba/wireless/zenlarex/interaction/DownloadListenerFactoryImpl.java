/*
 * Hands out download listeners for the web view, each built around the caller's Context.
 */
package com.alibaba.wireless.zenlarex.interaction;

import android.content.Context;

import androidx.annotation.NonNull;

import com.uc.webview.export.DownloadListener;

public class DownloadListenerFactoryImpl implements DownloadListenerFactory {

    @NonNull
    @Override
    public DownloadListener create(Context context) {
        // A separate instance is created on every call; none is cached or reused.
        return new DownloadListenerImpl(context);
    }
}
