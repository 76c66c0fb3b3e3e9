/*
 * Notification about a user's status in a room: room id, user id, nickname, inviter, a type byte,
 * a memberTimes long and a free-text remark. The native unpackData fills these fields, and callers
 * read them through the getters. packData always returns null, so this type is only decoded and
 * never encoded.
 */
package com.alibaba.mobileim.channel.itf.mpcsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;

public class MpcsNtfUsersts implements ItfPacker {
	public static final int CMD_ID = 0x0D020101;
	
	private String   roomId_;
	private String   fromId_;
	private String   nickName_;
	private String   inviter_;
	/**
	 * A single byte whose values get no meaning from the code in this class; it is only stored and
	 * returned.
	 */
	private byte     type_;
	/**
	 * Stored as a long next to the room id; this class only holds it and does not compare or
	 * update it.
	 */
	private long     memberTimes_;
	private String   remark_;
		
	public String getRoomId() {
		return roomId_;
	}
	public void setRoomId(String roomId) {
		this.roomId_ = roomId;
	}
	public String getFromId() {
		return fromId_;
	}
	public void setFromId(String fromId) {
		this.fromId_ = fromId;
	}
	public String getNickName() {
		return nickName_;
	}
	public void setNickName(String nickName) {
		this.nickName_ = nickName;
	}
	public String getInviter() {
		return inviter_;
	}
	public void setInviter(String inviter) {
		this.inviter_ = inviter;
	}
	public byte getType() {
		return type_;
	}
	public void setType(byte type) {
		this.type_ = type;
	}
	public long getMemberTimes() {
		return memberTimes_;
	}
	public void setMemberTimes(long memberTimes) {
		this.memberTimes_ = memberTimes;
	}
    public String getRemark() {
        return remark_;
    }
    public void setRemark(String remark) {
        this.remark_ = remark;
    }
	@Override
	public byte[] packData() {
		return null;
	}

	@Override
	public native int unpackData(byte[] data);
	
}
