/*
 * Supplies a UC WebView DownloadListener for a given Context. The result must be non-null.
 */
package com.alibaba.wireless.zenlarex.interaction;

import android.content.Context;

import androidx.annotation.NonNull;

import com.uc.webview.export.DownloadListener;

public interface DownloadListenerFactory {

    @NonNull
    DownloadListener create(Context context);
}
