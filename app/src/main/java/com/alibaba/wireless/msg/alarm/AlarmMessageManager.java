/*
 * Schedules a SystemMessage to come back to the app at its client show time through AlarmManager.
 * putMessageInAlarmList logs the formatted time, fetches the AlarmManager on first use and sets an
 * RTC_WAKEUP alarm. The alarm's PendingIntent broadcasts the ALARM_MESSAGE action, limited to this
 * package and carrying the message as an extra. Each method first checks the $surgeonFlag hook;
 * when it supports that method's id, the call is handed to it and the method's own body is
 * skipped.
 */
package com.alibaba.wireless.msg.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.adapter.PendingIntentAdapter;
import com.alibaba.wireless.msg.messagev2.basemodel.SystemMessage;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AlarmMessageManager {
    private static transient ISurgeon $surgeonFlag;

    private static AlarmMessageManager mInstance = null;
    private Context mContext;
    private AlarmManager mAlarmManager;

    public AlarmMessageManager(Context context){
        mContext = context;
    }

    /**
     * The context from the first call is kept, and later calls return the same instance whatever
     * context they pass. There is no locking around the null check.
     */
    public static AlarmMessageManager instance(Context context){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (AlarmMessageManager) surgeon.surgeon$dispatch("1", new Object[]{context});
        }
        if (mInstance == null){
            mInstance = new AlarmMessageManager(context);
        }
        return mInstance;
    }


    private void initAlarmManager(){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        if (mAlarmManager == null){
            mAlarmManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
        }
    }

    private PendingIntent createPendingIntent(SystemMessage systemMessage){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (PendingIntent) surgeon.surgeon$dispatch("3", new Object[]{this, systemMessage});
        }
        Intent intent = new Intent("com.alibaba.wireless.intent.action.ALARM_MESSAGE");
        intent.setPackage(mContext.getPackageName());
        intent.putExtra("key_message_to_alarm",systemMessage);
        // The long message id is cast to int for the request code, so ids that differ only in
        // their high 32 bits share a request code.
        return PendingIntentAdapter.getBroadcast(mContext,
                (int)systemMessage.getMessageId(),intent,0);
    }

    public void putMessageInAlarmList(SystemMessage systemMessage){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, systemMessage});
            return;
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        Date showDate = new Date(systemMessage.getClientShowTime());
        String showTime = sdf.format(showDate);
        Log.d("AlarmMessageManager", "alarm at "+showTime);
        initAlarmManager();
        // RTC_WAKEUP takes wall-clock milliseconds and wakes the device; a show time already in
        // the past fires at once.
        mAlarmManager.set(AlarmManager.RTC_WAKEUP, systemMessage.getClientShowTime(), createPendingIntent(systemMessage));
    }
}
