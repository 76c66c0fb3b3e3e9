/*
 * Chain-of-responsibility link that holds at most one successor. The default handleMessage passes
 * the context on and returns the successor's result, or true when the chain ends.
 */
package com.alibaba.wireless.msg.messagev2.pipeline;

import com.alibaba.wireless.msg.messagev2.interfaces.IMessagePipeline;
import com.alibaba.wireless.msg.model.MessageContext;

/**
 * 抽象类实现责任链及集中处理切面
 */

public abstract class BasePipeline implements IMessagePipeline{

    private IMessagePipeline nextMessagePipeline;

    @Override
    public boolean handleMessage(MessageContext messageContext) {
        if(nextMessagePipeline != null){
            return nextMessagePipeline.handleMessage(messageContext);
        }else{
            return true;
        }
    }

    @Override
    public IMessagePipeline nextMessagePipeline() {
        return nextMessagePipeline;
    }

    /**
     * Walks recursively to the tail, so with A then B, adding C attaches it after B. The newly
     * attached pipeline is returned.
     */
    @Override
    public IMessagePipeline addNextMessagePipeline(IMessagePipeline messagePipeline) {
        if(nextMessagePipeline == null){
            nextMessagePipeline = messagePipeline;
            return nextMessagePipeline;
        }else{
            return nextMessagePipeline.addNextMessagePipeline(messagePipeline);
        }
    }

}
