/*
 * Request for a room's details, identified by room id and carrying two long values, msgTimes and
 * memberTimes. packData encodes it natively, and unpackData always returns 0.
 */
package com.alibaba.mobileim.channel.itf.mpcsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;

public class MpcsReqGetroominfo implements ItfPacker {
	public static final int CMD_ID = 0x0D000004;
	
	private String roomId_;
	/**
	 * Both long fields are 0 until they are set, and 0 is the value packData then sees.
	 */
	private long   msgTimes_;
	private long   memberTimes_;
	
	public String getRoomId() {
		return roomId_;
	}
	public void setRoomId(String roomId) {
		this.roomId_ = roomId;
	}
	public long getMsgTimes() {
		return msgTimes_;
	}
	public void setMsgTimes(long msgTimes) {
		this.msgTimes_ = msgTimes;
	}
	public long getMemberTimes() {
		return memberTimes_;
	}
	public void setMemberTimes(long memberTimes) {
		this.memberTimes_ = memberTimes;
	}

	@Override
	public int unpackData(byte[] data) {
		return 0;
	}
	
	@Override
	public native byte[] packData();
	
}
