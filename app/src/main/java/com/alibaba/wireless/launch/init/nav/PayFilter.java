/*
 * Filter that turns a com.android.alibaba.pay intent, with the action compared ignoring case, into
 * a BriviTraManager.payOrder call built from its extras. Other actions go on down the chain. A pay
 * intent with no extras is consumed and does nothing.
 */
package com.alibaba.wireless.launch.init.nav;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.wireless.nav.Filter;
import com.alibaba.wireless.nav.FilterChain;
import com.alibaba.wireless.zenlarex.support.BriviTraManager;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class PayFilter implements Filter{

    @Override
    public void doFilter(Context context, Intent intent, FilterChain chain) {

        String action = intent.getAction();
        Bundle bundle = intent.getExtras();
        if(null != action && action.equalsIgnoreCase("com.android.alibaba.pay")) {
            if(null != bundle) {
                String orderId = bundle.getString("orderid");
                String bizType = bundle.getString("biztype");
                // Only "trade" maps to "pay"; any other value, including a missing one, becomes
                // "confirm_goods".
                if("trade".equals(bizType)) {
                    bizType = "pay";
                } else {
                    bizType = "confirm_goods";
                }
                String returnUrl = bundle.getString("returnUrl");

                String sucessUrl = bundle.getString("sucessUrl");
                String failUrl = bundle.getString("failUrl");

                // The success and fail URLs each fall back to returnUrl, and they stay null when
                // all three extras are absent.
                if(null == sucessUrl) {
                    sucessUrl = returnUrl;
                }

                if(null == failUrl) {
                    failUrl = returnUrl;
                }

                try {
                    if(null != sucessUrl) {
                        sucessUrl = URLDecoder.decode(sucessUrl, "utf-8");
                    }
                    if(null != failUrl) {
                        failUrl = URLDecoder.decode(failUrl, "utf-8");
                    }


                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                BriviTraManager.payOrder(context, orderId, bizType, sucessUrl, failUrl);
            }
        } else {
            chain.doFilter(context,intent,chain);
        }
    }
}
