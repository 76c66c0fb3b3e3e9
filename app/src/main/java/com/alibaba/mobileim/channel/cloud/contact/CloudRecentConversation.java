/*
 * A mutable record of one recent conversation, exposed through IRecentConversation. Each field is
 * set once by its setter while a server list entry is converted, and read back unchanged by the
 * matching getter. getLongContactId returns userId and getSetTopTime returns topTime. The class
 * has no validation or defaults beyond Java's zero, false and null.
 */
package com.alibaba.mobileim.channel.cloud.contact;

import com.alibaba.mobileim.channel.contact.IRecentConversation;
import com.alibaba.mobileim.channel.message.IMsg;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class CloudRecentConversation implements IRecentConversation {

	private String userId;
	private IMsg msg;
	private long latestMsgTime;
	private int unreadCount;
	private boolean isTribe;
	private long unreadTimeStamp;
	/**
	 * In LatestContactCallback, isTop comes from the 2 bit of the entry's opflag and topTime from
	 * its optime.
	 */
	private boolean isTop;
	private long topTime;
	/**
	 * Set from the 1 bit of the same opflag, so one entry can be both pinned and deleted.
	 */
	private boolean isDeleted;

	static {
		ReportUtil.addClassCallTime(1248803318);
		ReportUtil.addClassCallTime(-658554236);
	}
	
	/**
	 * The protected constructor limits creation to this package or subclasses;
	 * LatestContactCallback builds one per kept list entry and fills it with the setters.
	 */
	protected CloudRecentConversation(){}
	
	public void setLatestMsgTime(long latestMsgTime) {
		this.latestMsgTime = latestMsgTime;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setMsg(IMsg msg) {
		this.msg = msg;
	}

	public void setUnreadCount(int unreadCount) {
		this.unreadCount = unreadCount;
	}

	public void setTribe(boolean isTribe) {
		this.isTribe = isTribe;
	}
	
	public void setUnreadTimeStamp(long unreadTimeStamp) {
		this.unreadTimeStamp = unreadTimeStamp;
	}

	public void setTop(boolean isTop) {
		this.isTop = isTop;
	}
	
	public void setTopTime(long topTime) {
		this.topTime = topTime;
	}
	
	@Override
	public boolean isDeleted() {
		return isDeleted;
	}	
	public void setDeleted(boolean isDeleted) {
		this.isDeleted = isDeleted;
	}

	@Override
	public String getLongContactId() {
		return userId;
	}

	@Override
	public IMsg getLatestMsg() {
		return msg;
	}
	
	@Override
	public long getLatestMsgTime() {
		return latestMsgTime;
	}

	@Override
	public int getUnreadCount() {
		return unreadCount;
	}

	@Override
	public boolean isTribe() {
		return isTribe;
	}

	@Override
	public long getUnreadTimeStamp() {
		return unreadTimeStamp;
	}

	@Override
	public boolean isTop() {
		return isTop;
	}
	
	@Override
	public long getSetTopTime() {
		return topTime;
	}

}
