/*
 * Declares the dispatcher contract: add a message pipeline, dispatch a MessageContext, register
 * listeners and notify them of an arrived message.
 */
package com.alibaba.wireless.wangwang.sysmsg;

import com.alibaba.wireless.wangwang.sysmsg.model.MessageContext;

public interface IMessageDispatcher {
	
	IMessagePipeline addMessagePipeline(IMessagePipeline messagePipeline);
	
	boolean dispatch(MessageContext messageContext);
	
	// UI----->
	void registerMessageListener(IMessageListener listener);
	
	void notifyMessageArrived(MessageContext messageContext);
}
