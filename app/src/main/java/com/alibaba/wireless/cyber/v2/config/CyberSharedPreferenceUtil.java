/*
 * Reads and writes string values in one private SharedPreferences file named by DX_GLOBAL_SP. The
 * methods that take a Context reach the file through getSp and fall back quietly when the Context
 * is null. The two-argument overloads supply the application Context from AppUtil and delegate to
 * them. Each method first offers its call to the ISurgeon in $surgeonFlag by key and runs its own
 * body only when that key is unsupported, so one two-argument call can pass through two such
 * checks.
 */
package com.alibaba.wireless.cyber.v2.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.taobao.windvane.thread.a_2;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.util.AppUtil;

public class CyberSharedPreferenceUtil {
    private static transient ISurgeon $surgeonFlag;
    public static final String DX_GLOBAL_SP = "cyber_global_sp";

    public static SharedPreferences getSp(Context context) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            return (SharedPreferences) iSurgeon.surgeon$dispatch("3", new Object[]{context});
        }
        // A null Context yields null instead of throwing, and both callers below treat null as
        // nothing stored.
        if (context == null) {
            return null;
        }
        return context.getSharedPreferences(DX_GLOBAL_SP, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String str, String str2) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return (String) iSurgeon.surgeon$dispatch("1", new Object[]{context, str, str2});
        }
        SharedPreferences sp = getSp(context);
        // For example, getString(null, "k", "d") returns "d" without touching storage.
        return sp == null ? str2 : sp.getString(str, str2);
    }

    public static void putString(Context context, String str, String str2) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            iSurgeon.surgeon$dispatch("2", new Object[]{context, str, str2});
            return;
        }
        SharedPreferences sp = getSp(context);
        if (sp == null) {
            // Without a Context the write is dropped silently, and no error reaches the caller.
            return;
        }
        a_2.c(sp, str, str2);
    }

    public static String getString(String str, String str2) {
        ISurgeon iSurgeon = $surgeonFlag;
        return InstrumentAPI.support(iSurgeon, "5") ? (String) iSurgeon.surgeon$dispatch("5", new Object[]{str, str2}) : getString(AppUtil.getApplication(), str, str2);
    }

    public static void putString(String str, String str2) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
            iSurgeon.surgeon$dispatch("4", new Object[]{str, str2});
        } else {
            putString(AppUtil.getApplication(), str, str2);
        }
    }
}
