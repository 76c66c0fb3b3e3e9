/*
 * Adapts power-message callbacks to a live-message dispatcher. The caller sets a target
 * ITLiveMsgDispatcher, and each dispatched PowerMessage is copied field by field into a new
 * TLiveMsg before being passed on. Errors are forwarded unchanged. Text details are added only for
 * text messages of type 101. While no target is set, both callbacks do nothing.
 */
package com.taobao.taolive.sdk.message;

import com.taobao.tao.powermsg.common.IPowerMsgDispatcher;
import com.taobao.tao.powermsg.common.PowerMessage;
import com.taobao.tao.powermsg.common.TextPowerMessage;
import com.taobao.taolive.message_sdk.adapter.ITLiveMsgDispatcher;
import com.taobao.taolive.message_sdk.adapter.TLiveMsg;

public class LiveMsgPowerMsgDispatcher implements IPowerMsgDispatcher {
    private ITLiveMsgDispatcher liveMsgDispatcher;

    public ITLiveMsgDispatcher getLiveMsgDispatcher() {
        return this.liveMsgDispatcher;
    }

    public void setLiveMsgDispatcher(ITLiveMsgDispatcher liveMsgDispatcher) {
        this.liveMsgDispatcher = liveMsgDispatcher;
    }

    @Override // com.taobao.tao.powermsg.common.IPowerMsgDispatcher
    public void onDispatch(PowerMessage powerMessage) {
        // The field is read once into a local, so the null check and the forwarded call see the
        // same reference even if the setter runs in between.
        ITLiveMsgDispatcher dispatcher = this.liveMsgDispatcher;
        if (dispatcher != null) {
            dispatcher.onDispatch(convertLiveMg(powerMessage));
        }
    }

    @Override // com.taobao.tao.powermsg.common.IPowerMsgDispatcher
    public void onError(int code, Object data) {
        ITLiveMsgDispatcher dispatcher = this.liveMsgDispatcher;
        if (dispatcher != null) {
            dispatcher.onError(code, data);
        }
    }

    /**
     * If copying throws partway, for example on a null powerMessage, the exception is printed and
     * the partly filled TLiveMsg is still returned. In the null case that is an empty TLiveMsg.
     */
    private TLiveMsg convertLiveMg(PowerMessage powerMessage) {
        TLiveMsg msg = null;
        try {
            msg = new TLiveMsg();
            msg.data = powerMessage.data;
            msg.type = powerMessage.type;
            msg.bizCode = powerMessage.bizCode;
            msg.from = powerMessage.from;
            msg.messageId = powerMessage.messageId;
            msg.needAck = powerMessage.needAck;
            msg.priority = powerMessage.priority;
            msg.qosLevel = powerMessage.qosLevel;
            msg.sendFullTags = powerMessage.sendFullTags;
            msg.tags = powerMessage.tags;
            msg.timestamp = powerMessage.timestamp;
            msg.to = powerMessage.to;
            msg.topic = powerMessage.topic;
            msg.userId = powerMessage.userId;
            addTextInfo(powerMessage, msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return msg;
    }

    private void addTextInfo(PowerMessage powerMessage, TLiveMsg msg) {
        // Both checks must hold. A type-101 message that is not a TextPowerMessage keeps text and
        // extParams unset, and so does a TextPowerMessage of any other type.
        if (powerMessage.type == 101 && (powerMessage instanceof TextPowerMessage)) {
            TextPowerMessage textPowerMessage = (TextPowerMessage) powerMessage;
            msg.text = textPowerMessage.text;
            msg.extParams = textPowerMessage.value;
        }
    }
}
