/*
 * Tells whether this is the app's first open on the current calendar day by comparing today's
 * yyyyMMdd string with the date stored under "appOpenDateV2" in MsgPreference; whenever it reports
 * true it also stores today's date, so later calls that day return false.
 */
package com.alibaba.wireless.launch.util;

import android.text.TextUtils;

import com.alibaba.wireless.msg.messagev2.utils.MsgPreference;
import com.alibaba.wireless.util.AppUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class FirstInChecker {

    private FirstInChecker(){

    }

    /**
     * Not read-only: a missing, empty or different stored date triggers updateAppDate before true
     * is returned, so only the first caller each day sees true.
     */
    public static boolean isFirstOpen(){
        String lastOpenDate = MsgPreference.getInstance(AppUtil.getApplication()).getString("appOpenDateV2",null);
        if(!TextUtils.isEmpty(lastOpenDate)){
            if(lastOpenDate.equals(getNowDateStr())){
                return false;
            }else{
                updateAppDate();
                return true;
            }
        }else{
            updateAppDate();
            return true;
        }
    }

    private static String getNowDateStr(){
        Calendar calendar=Calendar.getInstance();
        // Uses the device's default time zone, so the day rolls over at local midnight.
        SimpleDateFormat sdf2=new SimpleDateFormat("yyyyMMdd");
        return sdf2.format(calendar.getTime());
    }

    public static void updateAppDate(){
        MsgPreference.getInstance(AppUtil.getApplication()).setString("appOpenDateV2", getNowDateStr());
    }

}
