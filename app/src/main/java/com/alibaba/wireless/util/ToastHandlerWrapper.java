/*
 * Stands in for another Handler. It forwards dispatchMessage and handleMessage to the wrapped
 * handler, catches any Exception that handler throws, and only logs its message, so a failing
 * message does not propagate out of the loop that delivered it. A null wrapped handler makes both
 * methods silent no-ops. ToastProxyHandler installs this wrapper in place of a toast callback's
 * own handler.
 */
package com.alibaba.wireless.util;

import android.os.Handler;
import android.os.Message;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import logging.AppLog;

public final class ToastHandlerWrapper extends Handler {
    private static transient ISurgeon $surgeonFlag;
    public final Handler wrappedHandler;

    public ToastHandlerWrapper(Handler h) {
        this.wrappedHandler = h;
    }

    /**
     * Because dispatchMessage is overridden, this wrapper's own callback handling is skipped; the
     * wrapped handler's dispatch chooses between its callback and its handleMessage.
     */
    public final void dispatchMessage(Message msg) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{this, msg});
        } else if (this.wrappedHandler != null) {
            try {
                this.wrappedHandler.dispatchMessage(msg);
            } catch (Exception e) {
                AppLog.logDebug("ToastHandlerWrapper", "catch exception: " + e.getMessage());
            }
        }
    }

    public final void handleMessage(Message msg) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            iSurgeon.surgeon$dispatch("2", new Object[]{this, msg});
        } else if (this.wrappedHandler != null) {
            try {
                this.wrappedHandler.handleMessage(msg);
            } catch (Exception e) {
                AppLog.logDebug("ToastHandlerWrapper", "catch exception: " + e.getMessage());
            }
        }
    }
}
