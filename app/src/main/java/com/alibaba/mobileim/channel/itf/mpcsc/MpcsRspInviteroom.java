/*
 * Holds a response's return code, room id, list of RoomUserInfo entries, a long memberTimes_ value
 * and a message string, with getters and setters; packData returns null and unpackData is native.
 */
package com.alibaba.mobileim.channel.itf.mpcsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;

import java.util.ArrayList;

public class MpcsRspInviteroom implements ItfPacker
{
	public static final int CMD_ID = 0xD010007;  //MPCSC_RSP_INVITEROOM

	private byte      		retcode_;
	private String  		roomId_;
	/**
	 * getUserIds may return null, because no constructor assigns this list; setUserIds keeps the
	 * caller's list itself, not a copy.
	 */
	private ArrayList<RoomUserInfo> userIds_;
	private long			memberTimes_;
	/**
	 * Null until set, since no constructor initializes it.
	 */
	private String            retmsg_;

	public byte getRetcode()
	{
		return retcode_;
	}

	public void setRetcode(byte retcode)
	{
		this.retcode_ = retcode;
	}

	public String getRoomId()
	{
		return roomId_;
	}

	public void setRoomId(String roomId)
	{
		this.roomId_ = roomId;
	}

	public ArrayList<RoomUserInfo> getUserIds()
	{
		return userIds_;
	}

	public void setUserIds(ArrayList<RoomUserInfo> userIds)
	{
		this.userIds_ = userIds;
	}

	public long getMemberTimes() {
		return memberTimes_;
	}

	public void setMemberTimes(long memberTimes) {
		this.memberTimes_ = memberTimes;
	}

	public String getRetmsg() {
		return retmsg_;
	}

	public void setRetmsg(String retmsg) {
		this.retmsg_ = retmsg;
	}
	
    @Override
    public byte[] packData() {
        return null;
    }
    
    @Override
    public native int unpackData(byte[] data);
}
