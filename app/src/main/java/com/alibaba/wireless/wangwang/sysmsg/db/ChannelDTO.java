/*
 * Serializable holder that pairs a channel's identifiers, name and icon URL with a SystemMessage
 * and an unread count; it only stores and returns values.
 */
package com.alibaba.wireless.wangwang.sysmsg.db;

import com.alibaba.wireless.wangwang.sysmsg.model.SystemMessage;

import java.io.Serializable;

public class ChannelDTO implements Serializable {
	/**
	 * An explicit serialVersionUID keeps Java serialization from computing one from the class
	 * shape.
	 */
	private static final long serialVersionUID = 1L;
	
	private String channelId;
	private String channelDefineId;
	private String channelName;
	private String channelIconUrl;
	
	private SystemMessage message;
	/**
	 * Defaults to 0 until set.
	 */
	private int unreadCount;
	
	public String getChannelId() {
		return channelId;
	}
	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}
	public String getChannelDefineId() {
		return channelDefineId;
	}
	public void setChannelDefineId(String channelDefineId) {
		this.channelDefineId = channelDefineId;
	}
	public String getChannelName() {
		return channelName;
	}
	public void setChannelName(String channelName) {
		this.channelName = channelName;
	}
	public String getChannelIconUrl() {
		return channelIconUrl;
	}
	public void setChannelIconUrl(String channelIconUrl) {
		this.channelIconUrl = channelIconUrl;
	}
	public SystemMessage getMessage() {
		return message;
	}
	public void setMessage(SystemMessage message) {
		this.message = message;
	}
	public int getUnreadCount() {
		return unreadCount;
	}
	public void setUnreadCount(int unreadCount) {
		this.unreadCount = unreadCount;
	}
}
