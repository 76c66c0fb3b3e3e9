package com.alibaba.wireless.zenlarex.pha.preRender;

import android.content.Context;

/**
 * The application context for the pre-render and keep-alive parts (their preferences and remote
 * config); set when the application registers the pre-render listener.
 */
public final class AppContextHolder {
    public static volatile Context appContext;

    private AppContextHolder() {
    }
}
