/*
 * Lets a web page choose a logistics company through a WindVane JS bridge call. execute starts a
 * native chooser activity and keeps the call's callback context. A broadcast receiver, registered
 * once on the web view's context for the "chooselogistic" action, turns the chosen company into a
 * success callback through callbackJS. onDestroy unregisters that receiver.
 */
package com.alibaba.wireless.v5.zenlarex;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.alibaba.wireless.v5.deliver.db.LogisticsModel;
import app.webview.WvResult;
import com.alibaba.wireless.zenlarex.jsapi.BaseAliWvApiPlugin;
import com.alibaba.wireless.zenlarex.jsapi.JSAPIUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class AliLogisticHandler extends BaseAliWvApiPlugin {
    /**
     * Holds the callback of the latest execute call; each call overwrites it, so an answer goes
     * only to the most recent request.
     */
    private WVCallBackContext mwvCallBackContext;
    private BroadcastReceiver mBroadcastReceiver;


    @Override
    public boolean execute(String action, String params, WVCallBackContext wvCallBackContext) {
        // Stops when the base plugin declines the call, before any receiver is registered or
        // activity started.
        if (!super.execute(action, params, wvCallBackContext)) {
            return false;
        }
        // The null check keeps a single receiver registered however many times execute runs.
        if (mBroadcastReceiver == null) {
            mBroadcastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    Serializable extra = intent.getSerializableExtra("key_logistics_company_name");
                    // Only a LogisticsModel extra leads to a callback; a missing or different
                    // extra is ignored.
                    if (extra != null && (extra instanceof LogisticsModel)) {
                        LogisticsModel logisticsModel = (LogisticsModel) extra;
                        if (logisticsModel != null) {
                            callbackJS(logisticsModel.getCompanyId(), logisticsModel.getCompanyName(), null);
                        }
                    }
                }
            };
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("chooselogistic");
            mWebView.getContext().registerReceiver(mBroadcastReceiver, intentFilter);
        }

        mwvCallBackContext = wvCallBackContext;
        // 使用新的context;
        mContext = wvCallBackContext.getWebview().getContext();
        WvResult result = new WvResult();
        Map<String, String> resultData = new HashMap<>();
        result.setData(resultData);
        result.setSuccess(true);
        Intent chooseIntent = new Intent("android.alibaba.action.chooselogistics");
        // Limits the implicit chooser action to this app's own package.
        chooseIntent.setPackage(mContext.getPackageName());
        if (mContext instanceof Activity) {
            // The activity is started with FLAG_ACTIVITY_NEW_TASK whichever kind of context the
            // web view has.
            chooseIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(chooseIntent);
        } else {
            chooseIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(chooseIntent);
        }
        return true;
    }


    public void callbackJS(String companyId, String companyName, Object value) {
        if (mwvCallBackContext != null) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("companyId", companyId);
            map.put("companyName", companyName);
            // Calls from the receiver pass null here.
            map.put("value", value);
            WvResult result = new WvResult();
            result.setSuccess(true);
            result.setData(map);
            JSAPIUtil.callbackSucess(mwvCallBackContext, map);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBroadcastReceiver != null) {
            mWebView.getContext().unregisterReceiver(mBroadcastReceiver);
            // Clearing the field lets a later execute register a fresh receiver.
            mBroadcastReceiver = null;
        }
    }
}
