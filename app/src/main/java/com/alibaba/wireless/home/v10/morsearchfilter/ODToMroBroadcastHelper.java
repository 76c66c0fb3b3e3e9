/*
 * Registers an ODToHomeGuessBroadcast receiver with LocalBroadcastManager for one fixed action,
 * and remembers which offer ids reported by that receiver have already been queried. The expected
 * order is to register, then for each received offer check isQueried, add it once handled, and
 * unregister at teardown. Both registration calls skip when the context is null.
 */
package com.alibaba.wireless.home.v10.morsearchfilter;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.wireless.guess.homeRecommendInsertCard.ODToHomeGuessBroadcast;

import java.util.ArrayList;

public class ODToMroBroadcastHelper {
    private Context context;
    private ODToHomeGuessBroadcast localBroadcast = new ODToHomeGuessBroadcast();
    /**
     * Ids are only ever appended, so duplicates can build up and lookups are linear.
     */
    private ArrayList<String> queriedOfferIdList = new ArrayList<>();
    private boolean registerTag = false;

    public ODToMroBroadcastHelper(Context context) {
        this.context = context;
    }

    public ODToHomeGuessBroadcast getBroadcast() {
        return localBroadcast;
    }

    public String getOfferId() {
        return localBroadcast.getOfferId();
    }

    public void addQueriedOfferId() {
        if (queriedOfferIdList == null) {
            queriedOfferIdList = new ArrayList<>();
        }
        // Adds whatever id the receiver holds now, even if that id is null or already listed.
        queriedOfferIdList.add(getOfferId());
    }

    public boolean isQueried() {
        if (queriedOfferIdList == null || queriedOfferIdList.size() == 0) {
            return false;
        }
        return queriedOfferIdList.contains(getOfferId());

    }

    public void registerBroadcast() {
        if (localBroadcast != null && context != null) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.alibaba.wireless.guess.odToHomeGuessBroadcast");
            intentFilter.addCategory(Intent.CATEGORY_DEFAULT);
            //注册本地广播监听
            LocalBroadcastManager.getInstance(context).registerReceiver(localBroadcast, intentFilter);
            registerTag = true;
        }
    }

    public void unRegisterBroadcast() {
        // registerTag stops an unregister call from running before any registration has happened.
        if (localBroadcast != null && context != null && registerTag) {
            //注销广播监听
            LocalBroadcastManager.getInstance(context).unregisterReceiver(localBroadcast);
        }
    }


}
