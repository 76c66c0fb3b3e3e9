/*
 * Exposes the network library's current status to app code. getNetworkStatus returns that status,
 * which may be null, and getNetworkType and isWifiConnected derive their answers from it.
 * getNetworkType reports "NONE" for a null status or NetworkStatus.NO, and otherwise returns the
 * status's own type string. isNetworkAvailable asks NetworkStatusHelper directly. Each method
 * defers to the ISurgeon hook when it supports that method's id.
 */
package com.alibaba.wireless.util;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import anet.channel.status.NetworkStatusHelper;
import anet.channel.status.NetworkStatusMonitor;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public final class NetworkStatusUtils {
    private static transient ISurgeon $surgeonFlag;

    /**
     * Callers must handle null, which getNetworkType and isWifiConnected do before dereferencing
     * the status.
     */
    @Nullable
    public static NetworkStatusHelper.NetworkStatus getNetworkStatus() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return (NetworkStatusHelper.NetworkStatus) iSurgeon.surgeon$dispatch("1", new Object[0]);
        }
        // The helper's static field is read (and thereby initialized) before the monitor's status is returned
        boolean statusFlag = NetworkStatusHelper.a;
        return NetworkStatusMonitor.c;
    }

    @NonNull
    public static String getNetworkType() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            return (String) iSurgeon.surgeon$dispatch("2", new Object[0]);
        }
        // A missing status and the explicit NO status both map to the literal "NONE", so callers
        // see one value for "no network".
        if (getNetworkStatus() == null || getNetworkStatus() == NetworkStatusHelper.NetworkStatus.NO) {
            return "NONE";
        }
        return getNetworkStatus().getType();
    }

    public static boolean isNetworkAvailable() {
        ISurgeon iSurgeon = $surgeonFlag;
        return InstrumentAPI.support(iSurgeon, "3") ? ((Boolean) iSurgeon.surgeon$dispatch("3", new Object[0])).booleanValue() : NetworkStatusHelper.i();
    }

    public static boolean isWifiConnected() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
            return ((Boolean) iSurgeon.surgeon$dispatch("4", new Object[0])).booleanValue();
        } else if (getNetworkStatus() == null) {
            return false;
        } else {
            return getNetworkStatus().isWifi();
        }
    }
}
