/*
 * Callback that receives the MessageContext of an arrived message.
 */
package com.alibaba.wireless.wangwang.sysmsg;

import com.alibaba.wireless.wangwang.sysmsg.model.MessageContext;

public interface IMessageListener {
	void onMessageArrive(MessageContext messageContext);
}
