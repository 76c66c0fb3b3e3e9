/*
 * For messages on a channel whose store type includes PERSIST, stamps the modified time with the
 * current time, then passes every non-null message to super.handleMessage. A null message ends the
 * phase with an error and returns false.
 */
package com.alibaba.wireless.msg.messagev2.pipeline;

import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.msg.messagev2.basemodel.ChannelDefine;
import com.alibaba.wireless.msg.messagev2.basemodel.SystemMessage;
import com.alibaba.wireless.msg.messagev2.impl.ChannelDefineServiceImpl;
import com.alibaba.wireless.msg.model.MessageContext;
import com.alibaba.wireless.msg.monitor.MsgMonitor;
import com.alibaba.wireless.msg.util.TypeUtil;
import com.alibaba.wireless.ut.UTLog;

import java.util.HashMap;

public class MessageTimePipeline extends BasePipeline {

    static {
        Dog.watch(501, "com.alibaba.wireless:divine_msg");
    }

    public boolean handleMessage(MessageContext context) {
        SystemMessage message = context.getMessage();
        // Logged before the null check, so every call records the event.
        UTLog.customEvent("message_diagonose_on_msg_time", new HashMap<String, String>());

        if (null != message) {
            ChannelDefine channelDefine = ChannelDefineServiceImpl.getInstance().getChannelDefineById(message.getChannelId());
            if (channelDefine != null) {
                // Channels without a definition, or without PERSIST in their store type, keep
                // their existing modified time.
                if (TypeUtil.isContainType("PERSIST", channelDefine.getStoreType())) {
                    message.setTimeModified(System.currentTimeMillis());
                }
            }
            return super.handleMessage(context);
        }
        HashMap<String, String> map = new HashMap<String, String>();

        map.put("error", "message null in TimeCheck");
        MsgMonitor.finishPhaseError(context.getPath(), "message_time", map);
        return false;
    }
}
