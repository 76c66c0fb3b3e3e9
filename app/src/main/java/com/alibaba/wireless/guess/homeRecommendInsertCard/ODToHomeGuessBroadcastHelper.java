/*
 * Process-wide singleton that owns one ODToHomeGuessBroadcast receiver, registers it with
 * LocalBroadcastManager for a single action, and records offer ids already handled. getOfferId
 * reads the receiver's current id; addQueriedOfferId stores that id and isQueried looks it up, so
 * both act on whatever id the receiver holds at the time of the call.
 */
package com.alibaba.wireless.guess.homeRecommendInsertCard;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.ArrayList;

public class ODToHomeGuessBroadcastHelper {

    private Context context = null;

    private boolean registerTag = false;

    private ODToHomeGuessBroadcast localBroadcast = new ODToHomeGuessBroadcast();

    private ArrayList<String> queriedOfferIdList = new ArrayList<>();

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built helper to
     * other threads.
     */
    private volatile static ODToHomeGuessBroadcastHelper instance = null;

    private ODToHomeGuessBroadcastHelper(Context context){
        this.context = context;
    }

    /**
     * Only the context from the call that creates the instance is kept; later calls ignore their
     * argument until unRegisterBroadcast clears the instance.
     */
    public static ODToHomeGuessBroadcastHelper getInstance(Context context){
        if(instance == null){
            synchronized (ODToHomeGuessBroadcastHelper.class){
                if(instance == null){
                    instance = new ODToHomeGuessBroadcastHelper(context);
                }
            }
        }
        return instance;
    }

    public ODToHomeGuessBroadcast getBroadcast(){
        return localBroadcast;
    }

    public void registerBroadcast(){

        if(localBroadcast != null && context != null){
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.alibaba.wireless.guess.odToHomeGuessBroadcast");
            intentFilter.addCategory(Intent.CATEGORY_DEFAULT);
            // Registering twice without unregistering would add the same receiver again for this
            // action.
            LocalBroadcastManager.getInstance(context).registerReceiver(localBroadcast,intentFilter);
            registerTag = true;
        }
    }

    public void unRegisterBroadcast(){
        if(localBroadcast != null && context != null && registerTag){
            LocalBroadcastManager.getInstance(context).unregisterReceiver(localBroadcast);
            // Clearing instance makes the next getInstance build a new helper with a new receiver
            // and an empty id list; this object keeps registerTag true.
            instance = null;
        }
    }

    public String getOfferId(){
        String offerId = "";
        if(localBroadcast != null){
            offerId = localBroadcast.getOfferId();
        }

        return offerId;
    }

    public void addQueriedOfferId(){
        if(queriedOfferIdList == null){
            queriedOfferIdList = new ArrayList<>();
        }
        // Duplicates are stored as well; an empty string is added when the receiver is missing.
        queriedOfferIdList.add(getOfferId());
    }

    public boolean isQueried(){
        if(queriedOfferIdList == null || queriedOfferIdList.size() == 0){
            return false;
        } else {
            return queriedOfferIdList.contains(getOfferId());
        }
    }

}
