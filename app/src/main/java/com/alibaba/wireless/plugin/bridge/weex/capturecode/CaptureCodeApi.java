/*
 * Opens a QR scanner activity through an implicit intent and, when the caller asks for a result,
 * waits for a result broadcast that carries the scanned text. scan puts the caller's callback into
 * a pending set and registers one shared receiver the first time a result is requested. The
 * receiver sends the same payload to every pending callback and then empties the set, so each
 * request is answered at most once. onDestroy unregisters the receiver and drops any callbacks
 * still waiting.
 */
package com.alibaba.wireless.plugin.bridge.weex.capturecode;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.plugin.bridge.ApiPlugin;
import com.alibaba.wireless.plugin.bridge.BridgeResult;
import com.alibaba.wireless.plugin.bridge.CallbackContext;
import com.alibaba.wireless.plugin.bridge.RapPluginAnno;
import com.alibaba.wireless.plugin.utlis.BridgeResultUtils;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class CaptureCodeApi extends ApiPlugin {

    public static final String CLASS_NAME = "QRCode";

    public static final String QR_ACTION = "android.alibaba.action.capturecode";

    public static final String QR_RESULT_ACTION = "com.alibaba.wireless.scancode.RESULT";
    /**
     * Callbacks waiting for the next scan result. It is a set, so adding the same callback twice
     * still gets it only one answer.
     */
    private Set<CallbackContext> mCallbackContext = new HashSet<>();
    /**
     * Stops mReceiver from being registered twice. onDestroy clears it, so a later scan with
     * needResult registers the receiver again.
     */
    private boolean mReceiverRegistered = false;

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(QR_RESULT_ACTION)) {
                if (mCallbackContext == null) {
                    return;
                }

                BridgeResult bridgeResult = new BridgeResult();
                String resultValue = intent.getStringExtra("qrCode");
                JSONObject object = new JSONObject();
                object.put("resultStr", resultValue);
                bridgeResult.setData(object);
                // Removing through the iterator empties the set during the loop without a
                // ConcurrentModificationException. A later result broadcast then finds no one left
                // to answer.
                Iterator<CallbackContext> iterator = mCallbackContext.iterator();
                while (iterator.hasNext()) {
                    CallbackContext callbackContext = iterator.next();
                    callbackContext.success(bridgeResult);
                    iterator.remove();
                }
            }
        }
    };

    @RapPluginAnno
    public void scan(String param, CallbackContext callbackContext) {
        Intent intent = new Intent(QR_ACTION);
        // This flag lets startActivity work when mContext is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // An empty param reports failure, but the scanner still opens without needResult, so
        // nothing is sent back to this callback.
        if (TextUtils.isEmpty(param)) {
            BridgeResultUtils.sendFailResult("RAP_INVALID_PARAM", "", callbackContext);
            mContext.startActivity(intent);
            return;
        }

        JSONObject jsonParam = JSONObject.parseObject(param);

        if (jsonParam == null) {
            BridgeResultUtils.sendFailResult("RAP_FAILURE", "", callbackContext);
            mContext.startActivity(intent);
            return;
        }

        // getIntValue gives 0 when the key is absent, so only an explicit {"needResult":1} waits
        // for a result.
        int needResult = jsonParam.getIntValue("needResult");
        if (needResult == 1) {
            intent.putExtra("needResult", true);
            mCallbackContext.add(callbackContext);
            if (!mReceiverRegistered) {
                IntentFilter filter = new IntentFilter();
                filter.addAction(QR_RESULT_ACTION);
                // From API 33 the receiver is registered as not exported, so only broadcasts from
                // inside this app reach it.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    mContext.registerReceiver(mReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
                } else {
                    mContext.registerReceiver(mReceiver, filter);
                }
                mReceiverRegistered = true;
            }
        }
        mContext.startActivity(intent);
    }

    @Override
    public void onDestroy() {
        // unregisterReceiver throws if the receiver was never registered, which happens when no
        // scan asked for a result. The catch absorbs that so the callbacks are still cleared.
        try {
            mReceiverRegistered = false;
            mContext.unregisterReceiver(mReceiver);
        } catch (Exception e) {

        }
        mCallbackContext.clear();
        super.onDestroy();
    }
}
