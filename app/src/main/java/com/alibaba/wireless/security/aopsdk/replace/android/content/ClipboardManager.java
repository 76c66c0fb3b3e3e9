/*
 * Intercepts the two clipboard reads, the primary clip and the plain text, so the AopBridge can
 * inspect, substitute or block what the caller receives. Each method checks ConfigManager first
 * and calls the framework directly when it is disabled. Otherwise it builds an Invocation from the
 * method signature and instance and runs the before hook. It makes the real call only when the
 * Invocation is not marked to block, runs the after hook, and returns what resultBridge yields.
 * Timing in microseconds is collected and reported only while getTp() is true.
 */
package com.alibaba.wireless.security.aopsdk.replace.android.content;

import android.taobao.zenlarex.extra.uc.c_2;

import com.alibaba.wireless.security.aopsdk.AopBridge;
import com.alibaba.wireless.security.aopsdk.AopManager;
import com.alibaba.wireless.security.aopsdk.Invocation;
import com.alibaba.wireless.security.aopsdk.config.ConfigManager;

public class ClipboardManager {
    public static android.content.ClipData getPrimaryClip(
            android.content.ClipboardManager instance) throws Throwable {
        if (!ConfigManager.getInstance().isEnabled()) {
            return instance.getPrimaryClip();
        } else {
            String sig = "android.content.ClipboardManager.getPrimaryClip()";
            Invocation invocation = new Invocation(sig, instance);
            AopBridge bridge = AopManager.getInstance().getBridge();
            if (bridge.callBeforeBridge(invocation)) {
                // A blocked read skips the framework entirely; the caller then gets whatever
                // resultBridge produces from the Invocation.
                if (!invocation.shouldBlock()) {
                    try {
                        long start = 0;
                        if (bridge.getTp()) {
                            start = System.nanoTime();
                        }
                        android.content.ClipData result = instance.getPrimaryClip();
                        if (bridge.getTp()) {
                            // Only the framework call is timed, not the hooks; dividing by 1000
                            // turns 800,000 ns into 800 microseconds.
                            invocation.invokeTimeCost = (System.nanoTime() - start) / 1000;
                        }
                        invocation.setResult(result);
                    } catch (Throwable throwable) {
                        invocation.setThrowable(throwable);
                    }
                }
                bridge.callAfterBridge(invocation);
                if (bridge.getTp()) {
                    bridge.reportTimeCost(invocation);
                }
                // The cast requires resultBridge to return a ClipData or null.
                return (android.content.ClipData) bridge.resultBridge(invocation);
            } else {
                long start = 0L;
                if (bridge.getTp()) {
                    start = System.nanoTime();
                }
                try {
                    // This is the direct path when the before hook declines; timing is reported
                    // from the finally block, so it is sent even when an exception is thrown.
                    return instance.getPrimaryClip();
                } finally {
                    if (bridge.getTp()) {
                        long end = c_2.a(start, 1000);
                        invocation.invokeTimeCost = end;
                        bridge.reportTimeCost(invocation);
                    }
                }
            }
        }
    }


    /**
     * Same flow as getPrimaryClip, applied to the clipboard's text read with its own signature
     * string.
     */
    public static java.lang.CharSequence getText(
            android.content.ClipboardManager instance) throws Throwable {
        if (!ConfigManager.getInstance().isEnabled()) {
            return instance.getText();
        } else {
            String sig = "android.content.ClipboardManager.getText()";
            Invocation invocation = new Invocation(sig, instance);
            AopBridge bridge = AopManager.getInstance().getBridge();
            if (bridge.callBeforeBridge(invocation)) {
                if (!invocation.shouldBlock()) {
                    try {
                        long start = 0;
                        if (bridge.getTp()) {
                            start = System.nanoTime();
                        }
                        java.lang.CharSequence result = instance.getText();
                        if (bridge.getTp()) {
                            invocation.invokeTimeCost = (System.nanoTime() - start) / 1000;
                        }
                        invocation.setResult(result);
                    } catch (Throwable throwable) {
                        // The exception is kept on the Invocation so the after hook still runs
                        // before resultBridge produces the return value.
                        invocation.setThrowable(throwable);
                    }
                }
                bridge.callAfterBridge(invocation);
                if (bridge.getTp()) {
                    bridge.reportTimeCost(invocation);
                }
                // The bridge's value must be a CharSequence or null, or this cast throws.
                return (java.lang.CharSequence) bridge.resultBridge(invocation);
            } else {
                long start = 0L;
                if (bridge.getTp()) {
                    start = System.nanoTime();
                }
                try {
                    return instance.getText();
                } finally {
                    if (bridge.getTp()) {
                        long end = c_2.a(start, 1000);
                        invocation.invokeTimeCost = end;
                        bridge.reportTimeCost(invocation);
                    }
                }
            }
        }
    }


}
