/*
 * Holds a room's name, password, member list and message list, plus three long values, in a plain
 * container with getters and setters; MpcsRspGetroominfo creates one in its constructor.
 */
package com.alibaba.mobileim.channel.itf.mpcsc;

import java.util.ArrayList;

public class RoomInfo
{
	private String            roomName_;
	private String 			  password_;
	private long              memberTimes_;
	/**
	 * Both list fields stay null until their setters run; the setters store the caller's lists
	 * directly, so later changes to those lists show through the getters.
	 */
	private ArrayList<RoomUserInfo>  memberList_;
	private long              lastMsgTimes_;
	private ArrayList<MpcsMessage> messages_;
	private long	msgTimes_;
	
	public RoomInfo()
	{
		msgTimes_ = 0;
	}


	public String getRoomName() {
		return roomName_;
	}

	public void setRoomName(String roomName) {
		this.roomName_ = roomName;
	}

	public String getPassword() {
		return password_;
	}

	public void setPassword(String password) {
		this.password_ = password;
	}

	public long getMemberTimes() {
		return memberTimes_;
	}

	public void setMemberTimes(long memberTimes) {
		this.memberTimes_ = memberTimes;
	}

	public ArrayList<RoomUserInfo> getMemberList() {
		return memberList_;
	}

	public void setMemberList(ArrayList<RoomUserInfo> memberlist) {
		this.memberList_ = memberlist;
	}

	/**
	 * The lastMsgTimes_ accessors are marked deprecated, and nothing else in this class reads or
	 * writes the field.
	 */
	@Deprecated
	public long getLastMsgTimes() {
		return lastMsgTimes_;
	}

	@Deprecated
	public void setLastMsgTimes(long lastMsgTimes) {
		this.lastMsgTimes_ = lastMsgTimes;
	}

	public ArrayList<MpcsMessage> getMessages() {
		return messages_;
	}

	public void setMessages(ArrayList<MpcsMessage> messages) {
		this.messages_ = messages;
	}

	public long getMsgTimes() {
		return msgTimes_;
	}

	public void setMsgTimes(long msgTimes) {
		this.msgTimes_ = msgTimes;
	}
	
	
}
