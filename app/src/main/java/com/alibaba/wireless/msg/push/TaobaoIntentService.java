/*
 * Push-service callback that turns each Agoo event into an in-app broadcast with ACTION and a
 * "command" extra, restricted to this package. onMessage forwards the "body" JSON, the source
 * channel and the id as the "message", "channel" and "messageId" extras with the "onMessage"
 * command, which AgooPushMessageReciever reads. The registration callbacks send "registered" or
 * "unregistered" with no other extras. Errors are only logged.
 */
package com.alibaba.wireless.msg.push;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.adapter.IntentPackageAdapter;
import com.alibaba.wireless.ut.UTLog;
import com.taobao.agoo.TaobaoBaseIntentService;
import com.taobao.message.kit.util.MsgLog;

import java.util.HashMap;

/**
 * 淘宝push服务回调
 */
public class TaobaoIntentService extends TaobaoBaseIntentService {
    private static transient ISurgeon $surgeonFlag;

    private static final String TAG = "TaobaoIntentService";
    /**
     * Shared with NotifyClickActivity, which reuses it when rebroadcasting a tapped notification.
     */
    public static final String ACTION = "com.alibaba.wireless.intent.action.AGOO";

    public TaobaoIntentService() {
        super();
    }

    @Override
    public void onError(Context context, String errorCode) {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon,"1")){surgeon.surgeon$dispatch("1",new Object[]{this,context,errorCode});return;}
        MsgLog.e(TAG, "onError()["+errorCode+"]");
    }

    @Override
    public void onMessage(Context context, Intent intent) {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon,"2")){surgeon.surgeon$dispatch("2",new Object[]{this,context,intent});return;}
        String msgJson = intent.getStringExtra("body");
        String messageSrc = intent.getStringExtra("message_source");
        String msgId = intent.getStringExtra("id");
        MsgLog.i(TAG, "onMessage()["+msgJson+"]Channel:"+messageSrc);
        // An empty body ends handling here, so neither a broadcast nor the diagnose event is sent.
        if (TextUtils.isEmpty(msgJson)) {
            return;
        }
        Intent intent1 = new Intent(ACTION);
        // Limiting the broadcast to this package keeps it within the app's own receivers.
        intent1.setPackage(context.getPackageName());
        intent1.putExtra("command", "onMessage");
        intent1.putExtra("message", msgJson);
        intent1.putExtra("channel", messageSrc);
        // The id travels as its own extra because the receiver sets it on the parsed message
        // instead of reading it from the JSON.
        intent1.putExtra("messageId", msgId);
        UTLog.customEvent("message_diagonose_on_message", new HashMap<String, String>());
        IntentPackageAdapter.sendBroadcast(context, intent1);
    }

    @Override
    public void onRegistered(Context context, String regId) {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon,"3")){surgeon.surgeon$dispatch("3",new Object[]{this,context,regId});return;}
        // The registration id is only logged and is not put on the broadcast.
        MsgLog.i(TAG, "onRegistered()["+regId+"]");
        Intent intent = new Intent(ACTION);
        intent.setPackage(context.getPackageName());
        intent.putExtra("command", "registered");
        intent.setPackage(context.getPackageName());
        IntentPackageAdapter.sendBroadcast(context, intent);
    }

    @Override
    public void onUnregistered(Context context, String regId) {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon,"4")){surgeon.surgeon$dispatch("4",new Object[]{this,context,regId});return;}
        MsgLog.i(TAG, "onUnregistered()["+regId+"]");
        Intent intent = new Intent(ACTION);
        intent.putExtra("command", "unregistered");
        intent.setPackage(context.getPackageName());
        IntentPackageAdapter.sendBroadcast(context, intent);
    }
}
