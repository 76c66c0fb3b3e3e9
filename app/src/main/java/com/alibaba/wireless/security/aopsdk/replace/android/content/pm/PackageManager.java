/*
 * Applies the same interception to the installed-applications and installed-packages queries when
 * they are called through android.content.pm.PackageManager. Each method reports its call to the
 * AopBridge under a signature string naming this class, so these entry points reach the bridge
 * under different names from the ApplicationPackageManager ones. The sequence is a config check,
 * Invocation creation, the before hook, an optional real call, the after hook, an optional timing
 * report, and a return value taken from resultBridge. Timing is measured and reported only when
 * getTp() is true.
 */
package com.alibaba.wireless.security.aopsdk.replace.android.content.pm;

import android.taobao.zenlarex.extra.uc.c_2;

import com.alibaba.wireless.security.aopsdk.AopBridge;
import com.alibaba.wireless.security.aopsdk.AopManager;
import com.alibaba.wireless.security.aopsdk.Invocation;
import com.alibaba.wireless.security.aopsdk.config.ConfigManager;

public class PackageManager {

    public static java.util.List getInstalledApplications(
            android.content.pm.PackageManager instance, int flags) throws Throwable {
        if (!ConfigManager.getInstance().isEnabled()) {
            return instance.getInstalledApplications(flags);
        } else {
            String sig = "android.content.pm.PackageManager.getInstalledApplications(int)";
            // The flags are passed into the Invocation so hooks can see them, and getArgI(0) later
            // reads them back.
            Invocation invocation = new Invocation(sig, instance, flags);
            AopBridge bridge = AopManager.getInstance().getBridge();
            // A false return means the hooked path is skipped, and the else branch falls back to a
            // plain call that is still timed.
            if (bridge.callBeforeBridge(invocation)) {
                if (!invocation.shouldBlock()) {
                    try {
                        int arg = invocation.getArgI(0);
                        long start = 0;
                        if (bridge.getTp()) {
                            start = System.nanoTime();
                        }
                        java.util.List result = instance.getInstalledApplications(arg);
                        if (bridge.getTp()) {
                            invocation.invokeTimeCost = (System.nanoTime() - start) / 1000;
                        }
                        invocation.setResult(result);
                    } catch (Throwable throwable) {
                        invocation.setThrowable(throwable);
                    }
                }
                // Runs in both the blocked and unblocked cases, after any result or exception has
                // been recorded.
                bridge.callAfterBridge(invocation);
                if (bridge.getTp()) {
                    bridge.reportTimeCost(invocation);
                }
                // The caller gets the bridge's value, which may differ from the framework list;
                // anything other than a List or null makes this cast throw.
                return (java.util.List) bridge.resultBridge(invocation);
            } else {
                long start = 0L;
                if (bridge.getTp()) {
                    start = System.nanoTime();
                }
                try {
                    return instance.getInstalledApplications(flags);
                } finally {
                    // The timing report fires from finally, so a throwing framework call is still
                    // reported before the exception propagates.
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
     * Mirrors getInstalledApplications; only the framework method and the signature string change.
     */
    public static java.util.List getInstalledPackages(
            android.content.pm.PackageManager instance, int flags) throws Throwable {
        if (!ConfigManager.getInstance().isEnabled()) {
            return instance.getInstalledPackages(flags);
        } else {
            String sig = "android.content.pm.PackageManager.getInstalledPackages(int)";
            Invocation invocation = new Invocation(sig, instance, flags);
            AopBridge bridge = AopManager.getInstance().getBridge();
            if (bridge.callBeforeBridge(invocation)) {
                if (!invocation.shouldBlock()) {
                    try {
                        // Reading index 0 picks up any flags value the before hook substituted.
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
