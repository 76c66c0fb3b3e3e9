/*
 * Receives in-app broadcasts that carry a push message as JSON, records monitoring phases, and
 * hands the parsed message to the push dispatcher. onReceive logs the arrival. Only for the
 * "onMessage" command does it parse the "message" extra into an AgooMessage, trace it and attach
 * the "messageId" extra, then queue processMessage on TaskExecutor2. processMessage runs
 * updateMessage and then dispatchMessage. dispatchMessage copies the channel id, icon, name and
 * message id onto the inner SystemMessage, wraps it in a MessageContext and notifies the
 * dispatcher. Failures are reported as "message_occur_fail" phases rather than thrown.
 */
package com.alibaba.wireless.msg.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.taobao.windvane.file.a_2;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.msg.messagev2.basemodel.SystemMessage;
import com.alibaba.wireless.msg.messagev2.dispatcher.MessageDispatcher;
import com.alibaba.wireless.msg.model.AgooMessage;
import com.alibaba.wireless.msg.model.MessageContext;
import com.alibaba.wireless.msg.monitor.MsgMonitor;
import com.alibaba.wireless.msg.monitor.SpmMonitor;
import com.alibaba.wireless.msg.util.TraceUtil;
import com.alibaba.wireless.ut.UTLog;

import logging.TaskExecutor2;

import java.util.HashMap;
import java.util.Map;

public class AgooPushMessageReciever extends BroadcastReceiver {
    /**
     * Shared patch hook: in each method, when InstrumentAPI.support accepts this flag for that
     * method's index string, the arguments go to surgeon$dispatch and the normal body is skipped.
     */
    private static transient ISurgeon $surgeonFlag;

    private void dispatchMessage(AgooMessage channelMsg) {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon,"5")){surgeon.surgeon$dispatch("5",new Object[]{this,channelMsg});return;}
        // A null message is reported as a failed phase and never reaches the dispatcher.
        if (channelMsg == null) {
            HashMap<String, String> kvMap = new HashMap<String, String>();
            kvMap.put("error", "channelMsg null");
            MsgMonitor.finishPhaseError("message_occur_fail", kvMap);
            return;
        }
        UTLog.customEvent("message_diagonose_on_dispatch", new HashMap<String, String>());
        String channelId = channelMsg.getChannelDefineId();
        String channelIconUrl = channelMsg.getChannelIconUrl();
        String channelName = channelMsg.getChannelName();
        String mid = channelMsg.getMessageId();
        Map<String, String> paramMap = a_2.c("channelId", channelId, "channelIconUrl", channelIconUrl);
        // The same map is passed to the dispatch, init and end phases below, so all three report
        // the same channel fields.
        paramMap.put("channelName", channelName);
        MsgMonitor.finishPhase("message_dispatch", paramMap);
        SystemMessage message = channelMsg.getMessage();
        // The JSON can yield an AgooMessage without an inner SystemMessage, and there is nothing
        // to dispatch in that case.
        if (message == null) {
            HashMap<String, String> kvMap = new HashMap<String, String>();
            kvMap.put("error", "channelMsg after parse null");
            MsgMonitor.finishPhaseError("message_occur_fail", kvMap);
            return;
        }
        // The channel fields live on the outer AgooMessage, so they are copied onto the
        // SystemMessage that the dispatcher sees through the MessageContext.
        message.setChannelId(channelId);
        message.setNotifyIconUrl(channelIconUrl);
        message.setChannelName(channelName);
        message.setAgooMessageId(mid);

        MessageContext messageContext = new MessageContext(message);
        MsgMonitor.finishPhase("message_dispatch_init", paramMap);
        MessageDispatcher.pushMessageDispatchInstance().notifyMessageArrived(messageContext);
        MsgMonitor.finishPhase("message_dispatch_end", paramMap);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon,"1")){surgeon.surgeon$dispatch("1",new Object[]{this,context,intent});return;}
        UTLog.customEvent("message_diagonose_on_receiver", new HashMap<String, String>());
        try {
            Map<String, String> paramMap = new HashMap<String, String>();
            paramMap.put("init", " msg arrive");
            String msgJson = intent.getStringExtra("message");
            // A missing or empty "message" extra is logged as an empty string, so the "msg
            // content" key is present in every arrival phase.
            if (!TextUtils.isEmpty(msgJson)) {
                paramMap.put("msg content", msgJson);
            } else {
                paramMap.put("msg content", "");
            }
            MsgMonitor.finishPhase("message_arrive", paramMap);
            String command = intent.getStringExtra("command");
            final String messageId = intent.getStringExtra("messageId");
            // Only the "onMessage" command is handled. The "registered" and "unregistered"
            // commands sent by TaobaoIntentService stop here, after the arrival phase is logged.
            if (!TextUtils.isEmpty(command)) {
                if (TextUtils.equals(command, "onMessage")) {
                    final String msg = intent.getStringExtra("message");
                    if (TextUtils.isEmpty(msg)) {
                        return;
                    }
                    // A JSON parse error here, or any other exception before the task is queued,
                    // lands in the catch below as a "message_occur_fail" phase.
                    final AgooMessage sysMessage = JSON.parseObject(msg, AgooMessage.class);
                    SpmMonitor.traceSpmMessageArrive(sysMessage.getMessage());
                    TraceUtil.instance().traceMessageArrive(sysMessage.getMessage());
                    // The message id arrives as a separate extra rather than inside the JSON, so
                    // it is set on the parsed object before processing.
                    sysMessage.setMessageId(messageId);
                    // Processing runs on TaskExecutor2, so exceptions thrown inside run are not
                    // caught by this method's try block.
                    TaskExecutor2.execute(new Runnable() {
                        private static transient ISurgeon $surgeonFlag;

                        @Override
                        public void run() {
                            ISurgeon surgeon = $surgeonFlag;
                            if(InstrumentAPI.support(surgeon,"1")){surgeon.surgeon$dispatch("1",new Object[]{this});return;}
                            processMessage(sysMessage);
                        }
                    });
                }
            }
        } catch (Exception e) {
            Map<String, String> errorPro = MsgMonitor.getErrorPro("msg arrive error", e);
            MsgMonitor.finishPhaseError("message_occur_fail", errorPro);
        }
    }

    private void processMessage(AgooMessage sysMessage) {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon,"3")){surgeon.surgeon$dispatch("3",new Object[]{this,sysMessage});return;}
        updateMessage(sysMessage);
        dispatchMessage(sysMessage);
    }

    /**
     * Parses the string form of the "channelMsg" entry as a SystemMessage and traces its arrival.
     * A null map, a missing entry or a parse failure all end without any effect.
     */
    private void traceMessageArrive(Map<String, Object> params) {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon,"2")){surgeon.surgeon$dispatch("2",new Object[]{this,params});return;}
        if (params == null) {
            return;
        }
        Object msgObj = params.get("channelMsg");
        if (msgObj == null) {
            return;
        }
        try {
            SystemMessage sysMessage = JSON.parseObject(msgObj.toString(), SystemMessage.class);
            TraceUtil.instance().traceMessageArrive(sysMessage);
        } catch (Exception e) {
        }
    }

    private void updateMessage(AgooMessage params) {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon,"4")){surgeon.surgeon$dispatch("4",new Object[]{this,params});return;}
        // A null message returns before the diagnose-on-update event is logged.
        if (params == null) {
            return;
        }
        UTLog.customEvent("message_diagonose_on_update", new HashMap<String, String>());
        String id = params.getChannelDefineId();
        String channelName = params.getChannelName();
        String channelIcon = params.getChannelIconUrl();
    }
}
