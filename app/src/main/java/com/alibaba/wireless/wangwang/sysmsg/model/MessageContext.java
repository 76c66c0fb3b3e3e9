package com.alibaba.wireless.wangwang.sysmsg.model;

import java.util.List;

/**
 * Built either around one pushed message or around a list of channel messages. Only the field from
 * the chosen constructor is set, so the other getter returns null.
 */
public class MessageContext {

	private SystemMessage message;
	private List<ChannelMessage> channelMessages;
	
	public MessageContext(List<ChannelMessage> messages) {
		channelMessages = messages;
	}

	public MessageContext(SystemMessage message) {
		this.message = message;
	}

	public SystemMessage getMessage() {
		return message;
	}

	public void setMessage(SystemMessage message) {
		this.message = message;
	}

	public List<ChannelMessage> getChannelMessages() {
		return channelMessages;
	}

	public void setChannelMessages(List<ChannelMessage> channelMessages) {
		this.channelMessages = channelMessages;
	}
}
