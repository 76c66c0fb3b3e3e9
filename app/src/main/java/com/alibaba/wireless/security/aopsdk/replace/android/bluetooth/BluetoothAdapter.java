/*
 * Routes reads of the Bluetooth adapter's hardware address through the AopBridge so hooks can
 * observe, replace or block them. With ConfigManager disabled the framework is called directly.
 * Otherwise an Invocation named by the method signature passes through callBeforeBridge, the real
 * call unless blocked, callAfterBridge and resultBridge, with microsecond timing reported when
 * getTp() is true.
 */
package com.alibaba.wireless.security.aopsdk.replace.android.bluetooth;

import android.taobao.zenlarex.extra.uc.c_2;

import com.alibaba.wireless.security.aopsdk.AopBridge;
import com.alibaba.wireless.security.aopsdk.AopManager;
import com.alibaba.wireless.security.aopsdk.Invocation;
import com.alibaba.wireless.security.aopsdk.config.ConfigManager;

public class BluetoothAdapter {

    public static java.lang.String getAddress(android.bluetooth.BluetoothAdapter instance) throws Throwable {
        if (!ConfigManager.getInstance().isEnabled()) {
            return instance.getAddress();
        } else {
            String sig = "android.bluetooth.BluetoothAdapter.getAddress()";
            // The call takes no arguments, so the Invocation carries only the signature and the
            // target instance.
            Invocation invocation = new Invocation(sig, instance);
            AopBridge bridge = AopManager.getInstance().getBridge();
            if (bridge.callBeforeBridge(invocation)) {
                if (!invocation.shouldBlock()) {
                    try {
                        long start = 0;
                        if (bridge.getTp()) {
                            start = System.nanoTime();
                        }
                        java.lang.String result = instance.getAddress();
                        if (bridge.getTp()) {
                            invocation.invokeTimeCost = (System.nanoTime() - start) / 1000;
                        }
                        invocation.setResult(result);
                    } catch (Throwable throwable) {
                        // Captured so that callAfterBridge still runs when the framework call
                        // fails.
                        invocation.setThrowable(throwable);
                    }
                }
                bridge.callAfterBridge(invocation);
                if (bridge.getTp()) {
                    bridge.reportTimeCost(invocation);
                }
                return (java.lang.String) bridge.resultBridge(invocation);
            } else {
                long start = 0L;
                if (bridge.getTp()) {
                    start = System.nanoTime();
                }
                try {
                    // When callBeforeBridge returns false the address is read directly; the
                    // finally block reports timing whether or not the read throws.
                    return instance.getAddress();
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
