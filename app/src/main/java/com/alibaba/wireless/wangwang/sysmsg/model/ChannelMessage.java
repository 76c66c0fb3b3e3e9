package com.alibaba.wireless.wangwang.sysmsg.model;

import java.io.Serializable;

/**
 * Per-channel summary row: a copy of the latest message's fields plus the channel's display mode
 * and unread count.
 */
public class ChannelMessage extends SystemMessage implements Serializable {
	private static final long serialVersionUID = 1L;
	public ChannelMessage() {	
	}
	/**
	 * With a null msg every field keeps its default: unreadCount 0 and displayMode null.
	 */
	public ChannelMessage(SystemMessage msg, String displayMode, int unreadCount) {
		if (msg != null) {
			setChannelId(msg.getChannelId());
			setChannelName(msg.getChannelName());
			setTitle(msg.getTitle());
			setContent(msg.getContent());
			setAppVersionRegion(msg.getAppVersionRegion());
			setClientShowTime(msg.getClientShowTime());
			setDetailUrl(msg.getDetailUrl());
			setExpired(msg.getExpired());
			setMessageId(msg.getMessageId());
			setNotifyIconUrl(msg.getNotifyIconUrl());
			setStatus(msg.getStatus());
			setTimeModified(msg.getTimeModified());
			// The extra map is shared with msg rather than copied.
			setExtra(msg.getExtra());
			this.displayMode = displayMode;
			this.unreadCount = unreadCount;
		}
	}
	
	private String displayMode;
	private int unreadCount;
	
	public int getUnreadCount() {
		return unreadCount;
	}
	public void setUnreadCount(int unreadCount) {
		this.unreadCount = unreadCount;
	}

	public String getDisplayMode() {
		return this.displayMode;
	}
	public void setDisplayMode(String displayMode) {
		this.displayMode = displayMode;
	}
}
