/*
 * Runnable that carries one of two deferred calls with its arguments: kind 0 refreshes widgets
 * through WidgetUtils.Companion.updateWidgets, and any other kind delivers an album callback
 * through AliAlbumHandler.notifyCallback. The untyped fields are cast in run, so each kind must be
 * built with matching types or run throws ClassCastException.
 */
package com.alibaba.wireless.home.utils;

import android.app.Application;
import android.content.ComponentName;
import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.alibaba.wireless.zenlarex.jsapi.AliAlbumHandler;

import java.io.Serializable;

public final class DeferredCall implements Runnable {
    public final int kind;
    public final Object target;
    public final Serializable params;
    public final Object context;

    /**
     * The argument order differs from the field order: params comes second and target third.
     */
    public DeferredCall(int kind, Serializable params, Object target, Object context) {
        this.kind = kind;
        this.target = target;
        this.params = params;
        this.context = context;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        Object context = this.context;
        Serializable params = this.params;
        Object target = this.target;
        switch (kind) {
            case 0:
                // For kind 0, target must be a ComponentName, params an int[] and context an
                // Application.
                WidgetUtils.Companion.updateWidgets((ComponentName)target, (int[])params, (Application)context);
                return;
            default:
                // Any other kind, such as 1 or -1, lands here with target as the handler, params a
                // String and context a WVCallBackContext.
                AliAlbumHandler.notifyCallback((AliAlbumHandler)target, (String)params, (WVCallBackContext)context);
        }
    }
}
