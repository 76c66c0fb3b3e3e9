/*
 * Lets a bridge caller open this app's capture screen and receive decoded barcode text through a
 * plugin callback. scan registers a single broadcast receiver on its first successful call and
 * then starts the capture activity. After that, the receiver sends the barcode_result extra of
 * each decode broadcast to whatever callback mCallback holds at that moment. mContext keeps the
 * context the receiver was registered with, so that onDestroy can unregister it from the same
 * context.
 */
package com.alibaba.wireless.event.handler.scan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.alibaba.mibezo.plugin.IPlugin;
import com.alibaba.mibezo.plugin.PluginScope;
import com.alibaba.mibezo.plugin.anno.Action;
import com.alibaba.mibezo.plugin.anno.CallbackParam;
import com.alibaba.mibezo.plugin.anno.ContextParam;
import com.alibaba.mibezo.plugin.domain.IPluginCallback;
import com.alibaba.wireless.adapter.IntentPackageAdapter;
import com.alibaba.wireless.adapter.ReceiverAdapter;

import plugin.util.PluginMtopHelper;

import plugin.request.PluginParams;

/**
 * Bridge plugin that opens the capture screen and reports the first barcode decode broadcast back
 * to the callback of the latest scan call.
 */
public class AliScanEventHandler implements IPlugin {
    public static final String NAME = "scan";
    /**
     * Non-null once scan has registered the receiver, and it serves as the check that keeps the
     * receiver from being registered a second time.
     */
    private BroadcastReceiver mBroadCastReceiver;//摄像头长城广播接收
    private Context mContext;
    /**
     * Overwritten on every scan call, so a decode broadcast reaches the callback of the most
     * recent caller, not the one that was current when the receiver was built.
     */
    private IPluginCallback mCallback;

    @Action(action = NAME)
    public void scan(@ContextParam final Context context,
                            @CallbackParam final IPluginCallback callback) {
        // A null context fails through the callback before any receiver is registered or activity
        // started.
        if (context == null) {
            PluginMtopHelper.notifyFailed("context is null", callback);
            return;
        }
        // The receiver is created and registered only on the first call. Later calls reuse it and
        // only replace the callback it notifies.
        mCallback = callback;
        if (mBroadCastReceiver == null) {
            mContext = context;
            mBroadCastReceiver = new BroadcastReceiver() {

                @Override
                public void onReceive(Context context, Intent intent) {
                    if ("action_barcode_decode".equals(intent.getAction())) {
                        PluginParams params = new PluginParams();
                        // The decoded text arrives in the barcode_result string extra and is
                        // returned under the key content; if that extra is absent, the value is
                        // null.
                        params.putParam("content", intent.getStringExtra("barcode_result"));
                        PluginMtopHelper.notifySuccess(mCallback, params);
                        return;
                    } else {
                        PluginMtopHelper.notifyFailed("SCAN_ERROR", mCallback);
                    }
                }
            };
            ReceiverAdapter.registerReceiver(mContext, mBroadCastReceiver, new IntentFilter("action_barcode_decode"));
            mContext = context;
        }
        Intent intent = new Intent();
        // setPackage limits the capture action to this app's own package, and
        // FLAG_ACTIVITY_NEW_TASK lets the start succeed even when the context is not an activity.
        intent.setPackage(context.getPackageName());
        intent.setAction("android.alibaba.action.capture.lens");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("scan_express_code", true);
        IntentPackageAdapter.startActivity(context, intent);
    }

    @Override
    public String getPluginName() {
        return NAME;
    }

    @Override
    public void onCreate() {

    }

    @Override
    public PluginScope getPluginScope() {
        return PluginScope.PLUGIN_SCOPE_BRIDGE;
    }

    @Override
    public void onDestroy() {
        // Unregistering happens only after scan has registered the receiver, because that is where
        // both fields are first set.
        if (null != mBroadCastReceiver && null != mContext) {
            mContext.unregisterReceiver(mBroadCastReceiver);
        }
    }
}
