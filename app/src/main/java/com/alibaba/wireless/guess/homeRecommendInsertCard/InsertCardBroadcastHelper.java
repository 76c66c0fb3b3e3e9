/*
 * Holds one shared ODToHomeGuessBroadcast receiver and registers it with LocalBroadcastManager, so
 * the offer id sent with the home-guess action is picked up. getInstance creates the singleton
 * lazily. register subscribes the receiver to that action and the default category. unregister
 * removes the receiver and clears the singleton, so the next getInstance call builds a fresh
 * helper and receiver.
 */
package com.alibaba.wireless.guess.homeRecommendInsertCard;

import android.content.Context;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.ArrayList;

public final class InsertCardBroadcastHelper {

    private static transient /* synthetic */ ISurgeon $surgeonFlag;
    /**
     * volatile so that the double-checked creation in getInstance publishes a fully built object
     * to other threads.
     */
    public static volatile InsertCardBroadcastHelper instance;
    public final Context context;
    public final ODToHomeGuessBroadcast receiver;
    public boolean registered;


    /**
     * Only the context of the call that creates the instance is kept. Later contexts are ignored
     * until unregister clears the instance.
     */
    public static InsertCardBroadcastHelper getInstance(Context context) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return (InsertCardBroadcastHelper) iSurgeon.surgeon$dispatch("1", new Object[]{context});
        }
        if (instance == null) {
            // The second null check inside the lock stops two threads that both saw null from
            // creating two helpers.
            synchronized (InsertCardBroadcastHelper.class) {
                if (instance == null) {
                    instance = new InsertCardBroadcastHelper(context);
                }
            }
        }
        return instance;
    }

    public InsertCardBroadcastHelper(Context context) {
        this.registered = false;
        this.receiver = new ODToHomeGuessBroadcast();
        new ArrayList();
        this.context = context;
    }

    public final void register() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            iSurgeon.surgeon$dispatch("3", new Object[]{this});
            return;
        }
        ODToHomeGuessBroadcast odToHomeGuessBroadcast = this.receiver;
        if (odToHomeGuessBroadcast != null && this.context != null) {
            IntentFilter intentFilter = new IntentFilter();
            // ACTION and the default category must match what senders use, or the receiver never
            // fires.
            intentFilter.addAction(ODToHomeGuessBroadcast.ACTION);
            intentFilter.addCategory("android.intent.category.DEFAULT");
            LocalBroadcastManager.getInstance(this.context).registerReceiver(odToHomeGuessBroadcast, intentFilter);
            this.registered = true;
        }
    }

    public final void unregister() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
            iSurgeon.surgeon$dispatch("4", new Object[]{this});
            return;
        }
        // Does nothing unless register succeeded earlier, so calling it without a prior register
        // leaves the singleton in place.
        if (this.receiver != null && this.context != null && this.registered) {
            LocalBroadcastManager.getInstance(this.context).unregisterReceiver(this.receiver);
            InsertCardBroadcastHelper.instance = null;
        }
    }
}
