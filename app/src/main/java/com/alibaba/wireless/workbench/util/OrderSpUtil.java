/*
 * Stores, reads and wipes a per-user timestamp in the private "order_settings" preferences file.
 * save records the current time, getTime reads it back, and clear empties the whole file. Each
 * method first checks $surgeonFlag through InstrumentAPI.
 */
package com.alibaba.wireless.workbench.util;

import android.app.Activity;
import android.content.SharedPreferences;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.util.AppUtil;

public class OrderSpUtil {


    private static final String PREFS_NAME = "order_settings";
    private static final String KEY_CLOSE_TIME = "close_time";
    private static transient /* synthetic */ ISurgeon $surgeonFlag;


    public static void save(){
        ISurgeon iSurgeon = $surgeonFlag;
        // When support accepts id "1", the call goes to surgeon$dispatch and the body below is
        // skipped.
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[0]);
            return;
        }
        SharedPreferences sp = AppUtil.getApplication().getSharedPreferences(PREFS_NAME, Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        long time = System.currentTimeMillis();
        // The key joins the user id and "close_time", so user id 123 gives "123close_time"; apply
        // writes it in the background.
        editor.putLong(AliMemberHelper.getService().getUserId() + KEY_CLOSE_TIME, time);
        editor.apply();
    }

    public static long getTime(){
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            return ((Long) iSurgeon.surgeon$dispatch("2", new Object[0])).longValue();
        }
        SharedPreferences sp = AppUtil.getApplication().getSharedPreferences(PREFS_NAME, Activity.MODE_PRIVATE);
        // Returns -1 when nothing has been saved for this user or after clear.
        return sp.getLong(AliMemberHelper.getService().getUserId() + KEY_CLOSE_TIME, -1);
    }


    public static void clear(){
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            iSurgeon.surgeon$dispatch("3", new Object[0]);
            return;
        }
        SharedPreferences sp = AppUtil.getApplication().getSharedPreferences(PREFS_NAME, Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // This removes every key in the file, so all users' timestamps go, and commit writes it at
        // once.
        editor.clear();
        editor.commit();
    }
}
