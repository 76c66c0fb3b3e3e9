/*
 * Activity opened when a push notification is tapped. onCreate records the start time and runs the
 * registered init hook before the base class takes over. onMessage parses the "body" extra as an
 * AgooMessage and opens the home screen, passing the start time along. The home intent is built
 * from the inner SystemMessage when one is present. In that case the message is also rebroadcast,
 * marked as notified, with the service's ACTION and the "onMessage" command. The activity then
 * finishes.
 */
package com.alibaba.wireless.msg.push;

import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.adapter.IntentPackageAdapter;
import com.alibaba.wireless.msg.messagev2.basemodel.SystemMessage;
import com.alibaba.wireless.msg.model.AgooMessage;
import com.alibaba.wireless.msg.util.NotifyUtils;
import com.alibaba.wireless.ut.UTLog;
import com.taobao.agoo.BaseNotifyClickActivity;

import java.util.HashMap;

public class NotifyClickActivity extends BaseNotifyClickActivity {
    private static transient ISurgeon $surgeonFlag;
    private static final String TAG = "NotifyClickActivity";

    /**
     * Wall-clock milliseconds taken in onCreate and forwarded as "launch_push_time_start" on every
     * home intent.
     */
    private long actionTimeStart;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon,"1")){surgeon.surgeon$dispatch("1",new Object[]{this,savedInstanceState});return;}
        actionTimeStart = System.currentTimeMillis();
        // Runs whatever listener NotifyClickInitManager holds; this happens before super.onCreate
        // and does nothing if no listener was set.
        NotifyClickInitManager.getInstance().init();

        try {
            UTLog.customEvent("message_notifyclick", new HashMap<String, String>());
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onCreate(savedInstanceState);
    }

    /**
     * 收到onMessage，跳转页面逻辑
     *
     * @param intent
     */
    @Override
    public void onMessage(Intent intent) {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon,"2")){surgeon.surgeon$dispatch("2",new Object[]{this,intent});return;}
        String msg = "";
        try {
            // If reading the extra throws, msg keeps its empty-string start value.
            msg = intent.getStringExtra("body");
        } catch (Exception e) {

        }
        // A null or unparsable body leaves channelMessage null, so the fallback path opens the
        // home screen.
        AgooMessage channelMessage = null;
        try {
            channelMessage = JSON.parseObject(msg, AgooMessage.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Both branches attach the same start time. Only the parsed branch builds the home intent
        // from the SystemMessage and rebroadcasts the message.
        if (channelMessage != null && channelMessage.getMessage() != null) {
            Intent homeIntent = NotifyUtils.getHomeIntent(NotifyClickActivity.this, channelMessage.getMessage());
            homeIntent.putExtra("launch_push_time_start", actionTimeStart);
            IntentPackageAdapter.startActivity(NotifyClickActivity.this, homeIntent);
            sendMessageBroadcast(intent, channelMessage);
        } else {
            Intent homeIntent = NotifyUtils.getHomeIntent(NotifyClickActivity.this);
            homeIntent.putExtra("launch_push_time_start", actionTimeStart);
            IntentPackageAdapter.startActivity(NotifyClickActivity.this, homeIntent);
        }
        // Finishing after the launch keeps this activity off the back stack.
        finish();
    }

    //发送广播
    private void sendMessageBroadcast(Intent srcIntent, AgooMessage channelMessage) {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon,"3")){surgeon.surgeon$dispatch("3",new Object[]{this,srcIntent,channelMessage});return;}
        if (channelMessage == null || srcIntent == null) {
            return;
        }
        try {
            // The incoming intent is reused and mutated rather than copied, so its original
            // extras, such as "body", travel with the broadcast.
            Intent intent = srcIntent;
            intent.setAction(TaobaoIntentService.ACTION);
            intent.setPackage(getPackageName());
            SystemMessage message = channelMessage.getMessage();
            if (message != null) {
                // The SystemMessage is changed before serialization, so the JSON in the "message"
                // extra carries notify set to 1.
                message.setNotify(1);
            }
            intent.putExtra("message", JSON.toJSONString(channelMessage));
            // These extras match what AgooPushMessageReciever reads on its onMessage path.
            intent.putExtra("command", "onMessage");
            IntentPackageAdapter.sendBroadcast(this, intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
