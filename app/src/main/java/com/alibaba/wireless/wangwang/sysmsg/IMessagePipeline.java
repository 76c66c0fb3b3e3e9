/*
 * Declares a chainable handler that links a successor pipeline and handles a MessageContext,
 * returning a boolean.
 */
package com.alibaba.wireless.wangwang.sysmsg;

import com.alibaba.wireless.wangwang.sysmsg.model.MessageContext;

public interface IMessagePipeline {
	IMessagePipeline addNextMessagePipeline(IMessagePipeline nextPipeline);
	IMessagePipeline nextMessagePipeline();
	boolean handleMessage(MessageContext messageContext);
}
