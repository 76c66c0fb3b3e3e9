/*
 * Navigation filter that handles three custom intent actions. It opens a chat with an attached
 * offer, a tribe detail or a friend detail through WXHelper. Any other intent, including one with
 * no action, is passed to the next filter, and nothing is opened here.
 */
package com.alibaba.wireless.v5.nav;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.wireless.imservice.WXHelper;
import com.alibaba.wireless.nav.Filter;
import com.alibaba.wireless.nav.FilterChain;
import com.alibaba.wireless.wangwang.ui2.talking.model.OfferModel;

import java.net.URLDecoder;

public class WWFilter implements Filter {
    @Override
    public void doFilter(Context context, Intent intent, FilterChain filterChain) {
        String action = intent.getAction();
        if (action != null && action.equals("android.alibaba.action.wangwang")) {
        	String clientID = null;
        	Bundle extras = intent.getExtras();
        	// Only the chat branch reads clientid. It stays null when extras or the key are
        	// absent, and is still passed to startWW.
        	if(extras != null) {
				clientID = extras.getString("clientid");
				if (clientID != null) {
					// The single-argument decode uses the platform default charset: "a%40b+c"
					// becomes "a@b c".
					clientID = URLDecoder.decode(clientID);
				}
        	} else {
        		// no extras: the offer fields stay empty
        		extras = new Bundle();
        	}
			String picUrl = extras.getString("offerPicUrl");
			String title = extras.getString("offerTitle");
			String price = extras.getString("offerPrice");
			String volume = extras.getString("offerVolume");
			String offerId = extras.getString("offerId");
			// The model carries whatever the offer extras held; each field is null when its key is
			// missing.
			OfferModel model = new OfferModel();
			model.setPicUrl(picUrl);
			model.setPrice(price);
			model.setVolume(volume);
			model.setOfferId(offerId);
			model.setTitle(title);

			// The begin and end calls bracket only the startWW call, measuring how long the
			// hand-off takes.
			AppMonitor.Stat.begin("Nav_To", "Nav", "WWFilterNavTime");
            WXHelper.startWW(context, clientID, model);
            AppMonitor.Stat.end("Nav_To", "Nav", "WWFilterNavTime");
        } else if (action != null && action.equals("android.alibaba.action.wwtribedetail")) {
        	// As in the first branch, extras may be absent; a missing id stays null.
        	String tribeId = intent.getStringExtra("id");
        	WXHelper.startWWTribeDetail(context, tribeId);
        } else if (action != null && action.equals("android.alibaba.action.wwfrienddetail")){
        	// Reads the same "id" extra as the tribe branch; the variable name is kept as it
        	// stands.
        	String tribeId = intent.getStringExtra("id");
        	WXHelper.startWWFriendDetai(context, tribeId);
        } else {
        	// Unhandled actions continue down the chain, with the chain object itself passed
        	// along.
        	filterChain.doFilter(context, intent, filterChain);
        }
    }
}
