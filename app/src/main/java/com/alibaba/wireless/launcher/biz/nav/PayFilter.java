/*
 * Starts an order payment when an intent's action is "com.android.alibaba.pay", in any letter
 * case, taking the order id, business type and callback URLs from the extras. Any other action
 * goes to the next filter.
 */
package com.alibaba.wireless.launcher.biz.nav;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.BaseBundle;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.nav.Filter;
import com.alibaba.wireless.pay.support.PayManager;

import com.alibaba.wireless.nav.FilterChain;
import app.brivitra.PayHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class PayFilter implements Filter {
    // hotfix hook; when set it takes over the patched methods
    private static transient ISurgeon $surgeonFlag;

    @Override
    public void doFilter(Context context, Intent intent, FilterChain navFilterChain) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, context, intent, navFilterChain});
            return;
        }
        String action = intent.getAction();
        BaseBundle data = intent.getExtras();
        if (action != null && action.equalsIgnoreCase("com.android.alibaba.pay")) {
            // With the pay action but no extras, nothing starts and the chain is not called, so
            // the intent stops here.
            if (data != null) {
                String params = data.getString("orderid");
                // Only "trade" maps to "pay"; any other value, null included, gives
                // "confirm_goods".
                String type = "trade".equals(data.getString("biztype")) ? "pay" : "confirm_goods";
                String returnUrl = data.getString("returnUrl");
                String sucessUrl = data.getString("sucessUrl");
                String failUrl = data.getString("failUrl");
                // Success falls back to returnUrl, while failUrl replaces returnUrl as the failure
                // target. Example: returnUrl=R, failUrl=F and no sucessUrl gives success R and
                // failure F.
                if(sucessUrl == null){
                    sucessUrl = returnUrl;
                }
                if(failUrl != null){
                    returnUrl = failUrl;
                }
                try {
                    // Decoding turns '+' into a space, and a malformed % escape throws
                    // IllegalArgumentException, which is not caught here.
                    if (sucessUrl != null) {
                        sucessUrl = URLDecoder.decode(sucessUrl, "utf-8");
                    }
                    if (returnUrl != null) {
                        returnUrl = URLDecoder.decode(returnUrl, "utf-8");
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // PayInterceptor takes the same PayHelper.class lock, so the two payment paths
                // build listeners and call payOrder one at a time. A non-Activity context starts
                // nothing.
                synchronized (PayHelper.class){
                    if (context != null && context instanceof Activity){
                        PayHelper.BriviTraListener listener = new PayHelper.BriviTraListener(sucessUrl, returnUrl);
                        PayManager.getInstance().payOrder(context, params, type, listener);
                    }
                }
            }
        } else {
            navFilterChain.doFilter(context, intent, navFilterChain);
        }
    }
}
