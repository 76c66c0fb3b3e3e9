/*
 * Takes scheduled messages out of the pipeline. A message whose client show time is positive and
 * still in the future gets that time as its modified time and is handed to AlarmMessageManager,
 * with the phase ending as success. One whose show time has passed ends the phase with an error.
 * Both scheduled cases return false, so later stages do not run. Messages with no show time
 * continue to super.handleMessage, and a null message ends the phase with an error.
 */
package com.alibaba.wireless.msg.messagev2.pipeline;

import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.msg.alarm.AlarmMessageManager;
import com.alibaba.wireless.msg.messagev2.basemodel.SystemMessage;
import com.alibaba.wireless.msg.model.MessageContext;
import com.alibaba.wireless.msg.monitor.MsgMonitor;
import com.alibaba.wireless.msg.util.TraceUtil;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.AppUtil;

import java.util.HashMap;

public class AlarmPushMessagePipeline extends BasePipeline {
    static {
        Dog.watch(501, "com.alibaba.wireless:divine_msg");
    }

    public boolean handleMessage(MessageContext context) {
        SystemMessage message = context.getMessage();

        if (null == message) {
            HashMap<String, String> map2 = new HashMap<String, String>();
            map2.put("error", "message null in AlarmCheck");
            MsgMonitor.finishPhaseError(context.getPath(), "message_alarm", map2);
            return false;
        }
        TraceUtil.instance().traceMessageCheckAlarm(message);

        // A show time of 0 or less marks an ordinary message, handled by the else branch.
        if (message.getClientShowTime() > 0) {
            Log.d("AlarmMessagePipeline", "定时提醒消息!");
            UTLog.customEvent("message_diagonose_on_alarm_msg", new HashMap<String, String>());

            if (message.getClientShowTime() > System.currentTimeMillis()) {
                // The stored message is dated at its show time, so a message due at a later hour
                // sorts at that hour rather than at arrival.
                message.setTimeModified(message.getClientShowTime());
                AlarmMessageManager.instance(AppUtil.getApplication()).putMessageInAlarmList(message);

                MsgMonitor.finishPhaseSuccess(context.getPath());
            } else {
                HashMap<String, String> map2 = new HashMap<String, String>();
                map2.put("message id", "" + message.getMessageId());
                map2.put("message Expired", "" + message.getExpired());
                map2.put("current", "" + System.currentTimeMillis());
                map2.put("error", "定时消息已经过期");
                MsgMonitor.finishPhaseError(context.getPath(), "message_alarm", map2);
            }
            // false for both the queued and the expired case, so later stages do not run on
            // either.
            return false;
        } else {
            UTLog.customEvent("message_diagonose_on_no_alarm_msg", new HashMap<String, String>());
            return super.handleMessage(context);
        }
    }
}
