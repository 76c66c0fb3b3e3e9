package com.alibaba.wireless.wangwang.sysmsg.support;

import com.alibaba.wireless.wangwang.sysmsg.IMessagePipeline;
import com.alibaba.wireless.wangwang.sysmsg.model.MessageContext;

/**
 * Base stage of the system message pipeline: a singly linked chain whose default handling passes
 * the message on to the next stage; with no next stage the chain ends and reports true.
 */
public abstract class MessagePipeline implements IMessagePipeline {

    private IMessagePipeline nextMessagePipeline;

    @Override
    public boolean handleMessage(MessageContext messageContext) {
        if (nextMessagePipeline != null) {
            return nextMessagePipeline.handleMessage(messageContext);
        } else {
            return true;
        }
    }

    @Override
    public IMessagePipeline nextMessagePipeline() {
        return nextMessagePipeline;
    }

    /**
     * Appends the stage at the end of the chain and returns the added stage.
     */
    @Override
    public IMessagePipeline addNextMessagePipeline(IMessagePipeline messagePipeline) {
        if (nextMessagePipeline == null) {
            nextMessagePipeline = messagePipeline;
            return nextMessagePipeline;
        } else {
            return nextMessagePipeline.addNextMessagePipeline(messagePipeline);
        }
    }
}
