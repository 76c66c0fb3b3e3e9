/*
 * Logs two custom events on the page "Page_CBU_LOGIN" each time it receives a broadcast, without
 * reading the intent, so the intent filter it is registered with decides what counts as a login.
 * The $surgeonFlag check can redirect onReceive to surgeon$dispatch.
 */
package com.alibaba.wireless.rehoboam.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.ut.DataTrack;

public class RHBLoginReceiver extends BroadcastReceiver {

    private transient static ISurgeon $surgeonFlag;

    @Override
    public void onReceive(Context context, Intent intent) {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon,"1")){surgeon.surgeon$dispatch("1",new Object[]{this,context,intent});return;}
        DataTrack.getInstance().customEvent("Page_CBU_LOGIN","cbu_login_success",null);
        DataTrack.getInstance().customEvent("Page_CBU_LOGIN","cbu_login_success_bar",null);
    }
}
