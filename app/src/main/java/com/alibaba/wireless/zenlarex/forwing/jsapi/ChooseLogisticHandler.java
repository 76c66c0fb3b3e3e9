/*
 * Opens the app's logistics-company picker and passes the chosen company back to the page. execute
 * stores the caller's callback, registers a receiver for the "chooselogistic" broadcast once per
 * plugin, and starts the picker by action within this package. A broadcast carrying both
 * company_id and company_name is forwarded through callbackJS. handler only starts the picker and
 * returns null.
 */
package com.alibaba.wireless.zenlarex.forwing.jsapi;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.taobao.windvane.file.a_2;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.text.TextUtils;


import com.alibaba.wireless.adapter.IntentPackageAdapter;
import com.alibaba.wireless.adapter.ReceiverAdapter;
import com.alibaba.wireless.zenlarex.AliWvApiPlugin;
import com.alibaba.wireless.zenlarex.AliWvJsInterface;
import com.alibaba.wireless.zenlarex.core.AliWvContext;

import app.webview.WvResult;

import java.util.HashMap;

public class ChooseLogisticHandler extends AliWvApiPlugin implements AliWvJsInterface {

    /**
     * Replaced on each execute call, so a pick answers only the most recent caller.
     */
    private  WVCallBackContext mwvCallBackContext;

    private BroadcastReceiver mBroadcastReceiver;


    public void callbackJS(String companyId, String companyName, Object value) {
        // With no stored caller, the pick is dropped.
        if (mwvCallBackContext == null) {
            return;
        }
        HashMap<String, Object> map = a_2.c("companyId", companyId, "companyName", companyName);
        map.put("value", value);

        WvResult wvResult = new WvResult();
        wvResult.success = Boolean.valueOf(true);
        wvResult.data = map;
        mwvCallBackContext.success(wvResult.toString());
    }

    @Override
    public boolean execute(String s, String s1, WVCallBackContext wvCallBackContext) {
        this.mwvCallBackContext = wvCallBackContext;
        final Context context = getContext();

        WvResult result = new WvResult();
        result.data = new HashMap<String, Object>();
        result.success = Boolean.valueOf(true);

        // The receiver is created and registered only once and is reused by later calls; onDestroy
        // unregisters it.
        if (mBroadcastReceiver == null) {
            mBroadcastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String companyId = intent.getStringExtra("company_id");
                    String companyName = intent.getStringExtra("company_name");

                    // A broadcast missing either value is ignored, and the page keeps waiting.
                    if (TextUtils.isEmpty(companyId) || TextUtils.isEmpty(companyName))
                        return;

                    callbackJS(companyId, companyName, null);
                }
            };

            IntentFilter filter = new IntentFilter("chooselogistic");
            ReceiverAdapter.registerReceiver(context, mBroadcastReceiver, filter);
        }

        Intent intent = new Intent("android.alibaba.action.chooselogistics");
        // setPackage keeps this implicit intent inside the app's own package.
        intent.setPackage(context.getPackageName());
        // NEW_TASK lets the launch succeed from a non-Activity context such as the application.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        IntentPackageAdapter.startActivity(context, intent);

        return true;
    }

    @Override
    public WvResult handler(AliWvContext aliWvContext, String... args) {
        // Replaces the inherited mContext with the caller's base context before launching.
        mContext = aliWvContext.getBaseContext();

        WvResult wvResult = new WvResult();
        wvResult.data = new HashMap<String, Object>();
        wvResult.success = Boolean.valueOf(true);

        Intent intent = new Intent("android.alibaba.action.chooselogistics");
        intent.setPackage(mContext.getPackageName());

        if (mContext instanceof Activity) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            IntentPackageAdapter.startActivity(mContext, intent);
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            IntentPackageAdapter.startActivity(mContext, intent);
        }
        // This path registers no receiver, so a pick made here reaches a page only through a
        // receiver that an earlier execute set up.
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBroadcastReceiver != null) {
            mWebView.getContext().unregisterReceiver(mBroadcastReceiver);
        }
    }
}
