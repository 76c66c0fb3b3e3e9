/*
 * Wraps the framework's installed-applications and installed-packages queries so a shared
 * AopBridge can observe, rewrite or block each call. Both methods follow one order: check
 * ConfigManager, build an Invocation named by the exact API signature, and ask callBeforeBridge
 * whether hooks apply. If they do, the real call runs unless blocked, then callAfterBridge runs,
 * and resultBridge supplies the return value. When getTp() is true the real call is timed in
 * microseconds and passed to reportTimeCost.
 */
package com.alibaba.wireless.security.aopsdk.replace.android.app;

import android.taobao.zenlarex.extra.uc.c_2;

import com.alibaba.wireless.security.aopsdk.AopBridge;
import com.alibaba.wireless.security.aopsdk.AopManager;
import com.alibaba.wireless.security.aopsdk.Invocation;
import com.alibaba.wireless.security.aopsdk.config.ConfigManager;

public class ApplicationPackageManager {

    public static java.util.List getInstalledApplications(
            android.app.ApplicationPackageManager instance, int flags) throws Throwable {
        // With the config disabled, no Invocation or bridge is touched and the caller's flags go
        // straight to the framework.
        if (!ConfigManager.getInstance().isEnabled()) {
            return instance.getInstalledApplications(flags);
        } else {
            // The signature string identifies this call to the bridge, so it must match the exact
            // framework method and its parameter list.
            String sig = "android.app.ApplicationPackageManager.getInstalledApplications(int)";
            Invocation invocation = new Invocation(sig, instance, flags);
            AopBridge bridge = AopManager.getInstance().getBridge();
            if (bridge.callBeforeBridge(invocation)) {
                if (!invocation.shouldBlock()) {
                    try {
                        // Flags are re-read from the Invocation rather than taken from the
                        // parameter, so a value changed by the before hook reaches the framework.
                        int arg = invocation.getArgI(0);
                        long start = 0;
                        if (bridge.getTp()) {
                            start = System.nanoTime();
                        }
                        java.util.List result = instance.getInstalledApplications(arg);
                        if (bridge.getTp()) {
                            // Nanoseconds divided by 1000 give microseconds: a 2,500,000 ns call
                            // is stored as 2500.
                            invocation.invokeTimeCost = (System.nanoTime() - start) / 1000;
                        }
                        invocation.setResult(result);
                    } catch (Throwable throwable) {
                        // A failure from the framework is stored on the Invocation instead of
                        // thrown here, so the after hook still runs.
                        invocation.setThrowable(throwable);
                    }
                }
                bridge.callAfterBridge(invocation);
                if (bridge.getTp()) {
                    bridge.reportTimeCost(invocation);
                }
                // The value returned comes from resultBridge, not the local result; a blocked call
                // never reaches the framework, and anything resultBridge returns other than a List
                // or null makes this cast throw ClassCastException.
                return (java.util.List) bridge.resultBridge(invocation);
            } else {
                long start = 0L;
                if (bridge.getTp()) {
                    start = System.nanoTime();
                }
                try {
                    // Hooks declined this call, so the original flags are used; the finally block
                    // still reports timing when the call throws.
                    return instance.getInstalledApplications(flags);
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
     * Same sequence as getInstalledApplications, with getInstalledPackages as the framework call
     * and its own signature string.
     */
    public static java.util.List getInstalledPackages(
            android.app.ApplicationPackageManager instance, int flags) throws Throwable {
        if (!ConfigManager.getInstance().isEnabled()) {
            return instance.getInstalledPackages(flags);
        } else {
            String sig = "android.app.ApplicationPackageManager.getInstalledPackages(int)";
            Invocation invocation = new Invocation(sig, instance, flags);
            AopBridge bridge = AopManager.getInstance().getBridge();
            if (bridge.callBeforeBridge(invocation)) {
                if (!invocation.shouldBlock()) {
                    try {
                        int arg = invocation.getArgI(0);
                        long start = 0;
                        if (bridge.getTp()) {
                            start = System.nanoTime();
                        }
                        java.util.List result = instance.getInstalledPackages(arg);
                        if (bridge.getTp()) {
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
                return (java.util.List) bridge.resultBridge(invocation);
            } else {
                long start = 0L;
                if (bridge.getTp()) {
                    start = System.nanoTime();
                }
                try {
                    return instance.getInstalledPackages(flags);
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
