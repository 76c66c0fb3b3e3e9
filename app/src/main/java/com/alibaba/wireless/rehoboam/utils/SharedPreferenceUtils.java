/*
 * Reads and writes strings in the private preferences file "1688_divine_ai". With a null context,
 * reads return the default and writes do nothing. Each method can be redirected to
 * surgeon$dispatch through its $surgeonFlag check.
 */
package com.alibaba.wireless.rehoboam.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.taobao.windvane.thread.a_2;
import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class SharedPreferenceUtils {

    private transient static ISurgeon $surgeonFlag;

    private static SharedPreferences getSharePrefs(Context context) {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon,"1")){return (SharedPreferences)surgeon.surgeon$dispatch("1",new Object[]{context});}
        return context == null ? null : context.getSharedPreferences("1688_divine_ai", Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defVal) {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon,"2")){return (String)surgeon.surgeon$dispatch("2",new Object[]{context,key,defVal});}
        SharedPreferences sharedPreferences = getSharePrefs(context);
        return sharedPreferences != null ? sharedPreferences.getString(key, defVal) : defVal;
    }

    public static void putString(Context context, String key, String val) {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon,"3")){surgeon.surgeon$dispatch("3",new Object[]{context,key,val});return;}
        // A null or empty value is ignored rather than stored, so this method cannot clear a key
        // or set it to an empty string, and the previous value stays.
        if(context == null || key == null || TextUtils.isEmpty(val)){
            return;
        }
        SharedPreferences sharedPreference = getSharePrefs(context);
        // The write itself is handed to a_2.c together with the preferences, the key and the
        // value.
        a_2.c(sharedPreference, key, val);
    }
}
