/*
 * Stores and reads strings and booleans in the private SharedPreferences file "melvitro_sp", with
 * one static method per operation and dispatch ids "1" to "4". Writes use apply, so the value is
 * visible in memory at once and reaches disk asynchronously. A read straight after a write in the
 * same process therefore sees the new value.
 */
package com.alibaba.wireless.melvitro.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class SPMelviTroHelper {
    private static transient /* synthetic */ ISurgeon $surgeonFlag;
    /**
     * Read and write calls use the literal "melvitro_sp", so that literal and this value must stay
     * equal.
     */
    private static final String SP_NAME = "melvitro_sp";
    public static final String TAB_GUIDE_COUNT = "melvitro_guide";

    public static void setString(Context context, String str, String str2) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "1")) {
            SharedPreferences.Editor edit = context.getSharedPreferences("melvitro_sp", Context.MODE_PRIVATE).edit();
            edit.putString(str, str2);
            edit.apply();
            return;
        }
        iSurgeon.surgeon$dispatch("1", new Object[]{context, str, str2});
    }

    public static String getString(Context context, String str) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "2")) {
            // A missing key returns "" rather than null, so callers cannot tell an unset key from
            // a stored empty string.
            return context.getSharedPreferences("melvitro_sp", Context.MODE_PRIVATE).getString(str, "");
        }
        return (String) iSurgeon.surgeon$dispatch("2", new Object[]{context, str});
    }

    public static void setBoolean(Context context, String str, boolean z) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "3")) {
            SharedPreferences.Editor edit = context.getSharedPreferences("melvitro_sp", Context.MODE_PRIVATE).edit();
            edit.putBoolean(str, z);
            edit.apply();
            return;
        }
        iSurgeon.surgeon$dispatch("3", new Object[]{context, str, Boolean.valueOf(z)});
    }

    public static boolean getBoolean(Context context, String str) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "4")) {
            // A missing key reads as false, the same as a stored false.
            return context.getSharedPreferences("melvitro_sp", Context.MODE_PRIVATE).getBoolean(str, false);
        }
        return ((Boolean) iSurgeon.surgeon$dispatch("4", new Object[]{context, str})).booleanValue();
    }
}
