/*
 * Reads brand and manufacturer through the Build wrapper, lower-cases them and falls back to
 * "unknown". The two is* checks then look for a marker substring in either value. Because the
 * checks call the getters, matching in the local path works on lower-case text. Each method hands
 * its call to surgeon$dispatch when InstrumentAPI reports that $surgeonFlag supports its key.
 */
package com.alibaba.wireless.util;

import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.security.aopsdk.replace.android.os.Build;

public final class DeviceBrandUtils {
    private static transient ISurgeon $surgeonFlag;

    /**
     * Returns "unknown" when the brand is null or empty, or when reading it throws anything at
     * all, so this path never returns null. For example, "ABC" becomes "abc".
     */
    public static String getBrand() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "4")) {
            String str = "unknown";
            try {
                String brand = Build.getBRAND();
                if (!TextUtils.isEmpty(brand)) {
                    return brand.toLowerCase();
                }
                return str;
            } catch (Throwable unused) {
                return str;
            }
        } else {
            return (String) iSurgeon.surgeon$dispatch("4", new Object[0]);
        }
    }

    /**
     * Same rules as getBrand, applied to the manufacturer field: an empty value or any throwable
     * gives "unknown".
     */
    public static String getManufacturer() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "5")) {
            String str = "unknown";
            try {
                String manufacturer = Build.getMANUFACTURER();
                return !TextUtils.isEmpty(manufacturer) ? manufacturer.toLowerCase() : str;
            } catch (Throwable unused) {
                return str;
            }
        } else {
            return (String) iSurgeon.surgeon$dispatch("5", new Object[0]);
        }
    }

    public static boolean isVivo() {
        boolean z;
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "2")) {
            String manufacturer = getManufacturer();
            String brand = getBrand();
            z = false;
            // Both fields are checked, so a device matches even if only one of brand or
            // manufacturer carries the marker. The fallback "unknown" never matches.
            if (manufacturer.contains("vivo") || brand.contains("vivo")) {
                z = true;
            }
        } else {
            z = ((Boolean) iSurgeon.surgeon$dispatch("2", new Object[0])).booleanValue();
        }
        return z;
    }

    public static boolean isHuawei() {
        boolean z;
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "1")) {
            String manufacturer = getManufacturer();
            String brand = getBrand();
            z = false;
            // Same two-field substring test as isVivo with a different marker. It is
            // case-insensitive only because both getters lower-case their result.
            if (manufacturer.contains("huawei") || brand.contains("huawei")) {
                z = true;
            }
        } else {
            z = ((Boolean) iSurgeon.surgeon$dispatch("1", new Object[0])).booleanValue();
        }
        return z;
    }
}
