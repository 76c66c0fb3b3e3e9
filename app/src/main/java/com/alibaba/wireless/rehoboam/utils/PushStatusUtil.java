/*
 * Reports whether the app may show notifications by asking NotificationManagerCompat for the given
 * context; the private constructor keeps the class static-only, and the $surgeonFlag check can
 * redirect the call to surgeon$dispatch.
 */
package com.alibaba.wireless.rehoboam.utils;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class PushStatusUtil {

    private transient static ISurgeon $surgeonFlag;

    public static boolean getSystemPushStatus(Context context) {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon,"1")){return ((Boolean)surgeon.surgeon$dispatch("1",new Object[]{context})).booleanValue();}
        NotificationManagerCompat manager = NotificationManagerCompat.from(context);
        return manager.areNotificationsEnabled();
    }

    private PushStatusUtil(){};
}
