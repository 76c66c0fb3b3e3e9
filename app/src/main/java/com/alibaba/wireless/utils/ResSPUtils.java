/*
 * Reads and writes string and int values in one private SharedPreferences file named by SP_KEY.
 * Every method catches any Throwable, prints it and carries on, so a bad context or type mismatch
 * never reaches the caller.
 */
package com.alibaba.wireless.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class ResSPUtils {

    private static final String SP_KEY = "alibaba_res_sp_utils";

    public static String getStr(Context context, String key) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (String) $surgeonFlag.surgeon$dispatch("1", new Object[]{context, key});
        }
        // "" is returned only if an exception occurs before the read. A key that is simply absent
        // yields null, because null is the default passed to getString.
        String value = "";
        try {
            SharedPreferences sp = context.getSharedPreferences(SP_KEY, Context.MODE_PRIVATE);
            value = sp.getString(key, null);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return value;
    }

    public static void putStr(Context context, String key, String value) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{context, key, value});
            return;
        }
        try {
            SharedPreferences sp = context.getSharedPreferences(SP_KEY, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString(key, value);
            // apply updates the in-memory preferences at once and writes to disk in the
            // background, so a following getStr in this process already sees the value.
            editor.apply();
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    public static int getInt(Context context, String key, int defaultValue) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            // The dispatch result is cast and unboxed to int, and defaultValue is boxed into the
            // argument array.
            return (Integer) $surgeonFlag.surgeon$dispatch("3", new Object[]{context, key, defaultValue});
        }
        int value = defaultValue;
        try {
            SharedPreferences sp = context.getSharedPreferences(SP_KEY, Context.MODE_PRIVATE);
            // An absent key returns defaultValue. If the key holds a non-int value, getInt throws,
            // the catch swallows it and defaultValue is still returned.
            value = sp.getInt(key, value);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return value;
    }

    public static void putInt(Context context, String key, int value) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{context, key, value});
            return;
        }
        try {
            SharedPreferences sp = context.getSharedPreferences(SP_KEY, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putInt(key, value);
            // Uses the same file as the string methods, so one key written as a string and read
            // with getInt falls back to the default.
            editor.apply();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private static transient ISurgeon $surgeonFlag;
}
