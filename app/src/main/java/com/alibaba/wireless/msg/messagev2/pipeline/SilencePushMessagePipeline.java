package com.alibaba.wireless.msg.messagev2.pipeline;

import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.msg.messagev2.basemodel.ChannelDefine;
import com.alibaba.wireless.msg.messagev2.basemodel.SystemMessage;
import com.alibaba.wireless.msg.messagev2.impl.ChannelDefineServiceImpl;
import com.alibaba.wireless.msg.model.MessageContext;
import com.alibaba.wireless.msg.monitor.MsgMonitor;
import com.alibaba.wireless.msg.util.LogUtil;
import com.alibaba.wireless.msg.util.TraceUtil;
import com.alibaba.wireless.notify.NotifyPositionManager;
import com.alibaba.wireless.ut.UTLog;

import java.util.HashMap;
import java.util.Properties;

/**
 * Ends processing for silent messages, those whose channel notify type is NONE, by returning true
 * without calling super. All other messages are recorded as not silent and forwarded. Both
 * branches close the phase as a success and report to TraceUtil.
 */
public class SilencePushMessagePipeline extends BasePipeline {
    static {
        Dog.watch(501, "com.alibaba.wireless:divine_msg");
    }

    public boolean handleMessage(MessageContext context) {
        boolean handled;

        SystemMessage message = context.getMessage();
        String channelId = message.getChannelId();

        ChannelDefine channelDefine = ChannelDefineServiceImpl.getInstance().getChannelDefineById(channelId);

        MsgMonitor.finishPhase(context.getPath(), "message_silence_init", new HashMap<String, String>());

        // A missing channel definition or notify type counts as not silent, so the message
        // continues down the pipeline.
        if (channelDefine != null && channelDefine.getNotifyType() != null && channelDefine.getNotifyType().equals(NotifyPositionManager.NotifyType.NONE.toString())) {
            handled = true;
        } else {
            handled = false;
        }

        if (handled) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("静默消息处理成功", message.toString());
            MsgMonitor.finishPhase(context.getPath(), "message_none", map);
            // The path is closed as a success here, before the trace and log calls.
            MsgMonitor.finishPhaseSuccess(context.getPath());

            Properties pros = new Properties();
            // The same single entry, keyed by the outcome text with the message's toString as its
            // value, is copied into a Properties object for the trace report.
            pros.putAll(map);
            TraceUtil.instance().reportSilenceMessageHandleSuccess(message, pros);
            LogUtil.logD("SilencePushMessage", "静默消息处理成功:" + message.toString());
            UTLog.customEvent("message_diagonose_on_silence_msg", new HashMap<String, String>());
            return true;
        } else {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("非静默消息未处理", message.toString());
            MsgMonitor.finishPhase(context.getPath(), "message_none", map);
            // A non-silent message also ends this phase as a success; only the later stages decide
            // its outcome.
            MsgMonitor.finishPhaseSuccess(context.getPath());

            Properties pros = new Properties();
            pros.putAll(map);
            TraceUtil.instance().reportSilenceMessageHandleFailed(message, pros);
            LogUtil.logD("SilencePushMessage", "非静默消息未处理:" + message.toString());

            UTLog.customEvent("message_diagonose_on_common_msg", new HashMap<String, String>());
            // Only non-silent messages reach later stages.
            return super.handleMessage(context);
        }
    }
}
