/*
 * Receives a local broadcast and keeps the offerId extra it carries, so other code can read it
 * later. ACTION and CATEGORY match the filter that InsertCardBroadcastHelper registers, and KEY
 * names the extra that onReceive reads. Each broadcast overwrites the previously stored id.
 */
package com.alibaba.wireless.guess.homeRecommendInsertCard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class ODToHomeGuessBroadcast extends BroadcastReceiver {

    private static transient /* synthetic */ ISurgeon $surgeonFlag;
    public static final String KEY = "offerId";
    public static final String ACTION = "com.alibaba.wireless.guess.odToHomeGuessBroadcast";
    public static final String CATEGORY = "android.intent.category.DEFAULT";
    /**
     * Last received id; setOfferId can also write it.
     */
    public String offerId;

    public String getOfferId() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            return (String) iSurgeon.surgeon$dispatch("2", new Object[]{this});
        }
        return this.offerId;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{this, context, intent});
            return;
        }
        // Becomes null when the intent lacks the extra, replacing any earlier id.
        this.offerId = intent.getStringExtra("offerId");
    }

    public void setOfferId(String offerId) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "3")) {
            this.offerId = offerId;
        } else {
            iSurgeon.surgeon$dispatch("3", new Object[]{this, offerId});
        }
    }
}
