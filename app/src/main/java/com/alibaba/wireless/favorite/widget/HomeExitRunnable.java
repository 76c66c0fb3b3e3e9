/*
 * Delayed half of the home menu action. It sends an exit-action broadcast limited to the app's
 * package, taken from the title view's context, and then opens the home page through NavRouter.
 * HomePopClickListener posts it 300 ms after the click.
 */
package com.alibaba.wireless.favorite.widget;

import android.content.Intent;
import android.net.Uri;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.adapter.IntentPackageAdapter;
import com.taobao.message.datasdk.facade.dataCompose.NtfStatusUpdateMapper;

import app.nav2.NavRouter;

public final class HomeExitRunnable implements Runnable {

    private static transient ISurgeon $surgeonFlag;

    public final HomePopClickListener homeListener;

    public HomeExitRunnable(HomePopClickListener homeListener){
        this.homeListener = homeListener;
    }

    @Override
    public void run() {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "1")){
            surgeon.surgeon$dispatch("1",new Object[]{this});
            return;
        }
        // The intent is built for the exit action and restricted to this app's package before it
        // is sent, and it is sent before navigation is requested.
        Intent intent = NtfStatusUpdateMapper.newActionIntent("favorite_action_exit");
        intent.setPackage(homeListener.titleView.mContext.getPackageName());
        IntentPackageAdapter.sendBroadcast(homeListener.titleView.mContext, intent);
        NavRouter.create(null).navigate(Uri.parse("http://home.market.example/index.htm"));
    }
}
