/*
 * Handles the alarm-message broadcast by taking a SystemMessage out of the intent extra and
 * passing it to the push message dispatcher. Monitoring phases are recorded on arrival, before
 * dispatch and after dispatch, and an error phase is recorded when the extra is unusable. Intents
 * with any other action are ignored without a trace.
 */
package com.alibaba.wireless.msg.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.msg.messagev2.basemodel.SystemMessage;
import com.alibaba.wireless.msg.messagev2.dispatcher.MessageDispatcher;
import com.alibaba.wireless.msg.model.MessageContext;
import com.alibaba.wireless.msg.monitor.MsgMonitor;

import java.util.HashMap;

public class AlarmMessageReceiver extends BroadcastReceiver {
    public static final String ACTION_MESSAGE_ALARM = "com.alibaba.wireless.intent.action.ALARM_MESSAGE";
    public static final String KEY_MESSAGE_TO_ALARM = "key_message_to_alarm";
    private transient static ISurgeon $surgeonFlag;

    @Override
    public void onReceive(Context context, Intent intent) {
        // When InstrumentAPI.support accepts $surgeonFlag for id "1", the whole call is forwarded
        // to surgeon$dispatch with this, context and intent, and the normal handling below is
        // skipped.
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this, context, intent});
            return;
        }
        if (intent != null) {

            // Only ACTION_MESSAGE_ALARM is handled; a null, empty or different action falls
            // through with no monitoring call at all.
            if (!TextUtils.isEmpty(intent.getAction())
                    && intent.getAction().equals(ACTION_MESSAGE_ALARM)) {
                HashMap<String, String> map = new HashMap<>();
                map.put("init", " msg arrive");
                // "message_arrive" is finished before the payload is checked, so it is recorded
                // even when the extra later turns out to be missing or of the wrong type.
                MsgMonitor.finishPhase("message_arrive", map);

                Parcelable parcel = intent.getParcelableExtra(KEY_MESSAGE_TO_ALARM);
                // instanceof already rejects null, so a missing extra and any non-SystemMessage
                // parcelable both end in the error branch.
                if (parcel != null && parcel instanceof SystemMessage) {
                    SystemMessage message = (SystemMessage) parcel;
                    // The client show time is reset to 0 on every alarm-delivered message before
                    // it is dispatched.
                    message.setClientShowTime(0L);
                    map = new HashMap<>();
                    map.put("msg", message.toString());
                    MsgMonitor.finishPhase("message_dispatch", map);
                    MessageContext messageContext = new MessageContext(message);
                    // notifyMessageArrived runs only when dispatch returns true, while
                    // "message_dispatch_end" is recorded either way.
                    if (MessageDispatcher.pushMessageDispatchInstance().dispatch(messageContext)) {
                        MessageDispatcher.pushMessageDispatchInstance().notifyMessageArrived(messageContext);
                    }

                    map = new HashMap<>();
                    map.put("msg", message.toString());
                    MsgMonitor.finishPhase("message_dispatch_end", map);
                } else {
                    MsgMonitor.diagnose("object error", null);
                    MsgMonitor.finishPhaseError("message_occur_fail", null);
                }
            }
        }
    }
}
