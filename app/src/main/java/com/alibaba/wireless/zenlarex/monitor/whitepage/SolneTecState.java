/*
 * Mutable per-page holder for white-page tracking that keeps the URL, the UC extension, an
 * optional runnable, a tracked flag, the visible area and the latest result.
 */
package com.alibaba.wireless.zenlarex.monitor.whitepage;

import android.graphics.Rect;

import androidx.annotation.Nullable;

import com.uc.webview.export.extension.UCExtension;

import whitepage.GlobalLayoutCallback;
import whitepage.WhitePageConfig;
import whitepage.WhitePageInfo;

public final class SolneTecState {
    @Nullable
    public String url;
    @Nullable
    public UCExtension ucExtension;
    @Nullable
    public Runnable imageProxy;
    public boolean tracked = false;
    /**
     * Fixed at construction to the default config's timeout, not to a clock time.
     */
    public final long startTime = WhitePageConfig.DEFAULT.timeoutMillis;
    public final Rect visibleRect = new Rect();
    @Nullable
    public GlobalLayoutCallback snapshot;
    @Nullable
    public WhitePageInfo info;
}
