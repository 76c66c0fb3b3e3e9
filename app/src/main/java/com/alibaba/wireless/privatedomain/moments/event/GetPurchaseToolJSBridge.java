/*
 * Handles two bridge actions, each needing non-null params. "changeSelectedTab" switches the
 * bottom tab when the host is MomentsActivity; otherwise it navigates to a fixed moments index
 * URL. "getEditStatus" returns a PurchaseOrderActivity host's edit status as a "status" entry.
 * getActivity resolves the host from mContext, unwrapping a PageContext to its base context. Any
 * other action, or an exception in getEditStatus, returns false.
 */
package com.alibaba.wireless.privatedomain.moments.event;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.privatedomain.home.MomentsActivity;
import com.alibaba.wireless.privatedomain.purchase.PurchaseOrderActivity;
import com.alibaba.wireless.roc.component.page.PageContext;
import com.alibaba.wireless.zenlarex.AliWvApiPlugin;

import java.util.HashMap;

import wvutil.WVCallbackUtil;

public class GetPurchaseToolJSBridge extends AliWvApiPlugin {


    /**
     * Returns null when mContext is neither an Activity nor a PageContext wrapping one, so the
     * instanceof check in execute then takes the navigation branch.
     */
    private Activity getActivity() {
        Activity activity = null;
        if (mContext instanceof Activity) {
            activity = (Activity) mContext;
        } else if (mContext instanceof PageContext) {
            Context realContext = ((PageContext) mContext).getBaseContext();
            if (realContext instanceof Activity) {
                activity = (Activity) realContext;
            }
        }
        return activity;
    }

    @Override
    public boolean execute(String action, String params, final WVCallBackContext callbackContext) {
        if (action.equals("changeSelectedTab") && params != null) {
            JSONObject jsonParams = JSON.parseObject(params);
            // selectedType is passed to changeTab as given, and is null when the key is absent.
            String selectedType = jsonParams.getString("selectedType");
            //如果在MomentsActivity中，直接切换底部tab，否则打开moments首页
            if (getActivity() instanceof MomentsActivity) {
                ((MomentsActivity) getActivity()).changeTab(selectedType);
            } else {
                Navn.from()
                    .to(Uri.parse("https://moments.marketplace.example/index.htm?selectedType=cart&spm=a262eq.24636826.0.0"));
            }

            return true;
        }

        else if (action.equals("getEditStatus") && params != null && getContext() instanceof PurchaseOrderActivity) {
            try {
                // This branch checks getContext() directly, with no PageContext unwrapping, so
                // only a direct PurchaseOrderActivity host reaches it.
                String status = ((PurchaseOrderActivity)getContext()).getEditStatus();
                // An anonymous HashMap subclass with an instance initializer builds the one-entry
                // payload; status is effectively final, so the initializer can capture it.
                WVCallbackUtil.callbackSuccess(callbackContext, new HashMap<String, Object>() {{
                    put("status", status);
                }});
                return true;
            }catch (Exception e){
                // After an exception the trace is printed and control falls to return false, with
                // no callback sent.
                e.printStackTrace();
            }
        }
        return false;
    }

}
