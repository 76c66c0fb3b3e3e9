/*
 * Request to invite the users in userIds_ into the room roomId_, with a remark. packData encodes
 * it natively, while unpackData does nothing and returns 0.
 */
package com.alibaba.mobileim.channel.itf.mpcsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;

import java.util.ArrayList;

public class MpcsReqInviteroom implements ItfPacker {
	public static final int CMD_ID = 0x0D000007;
	
	private String                  roomId_;
	/**
	 * Holds RoomUserInfo entries. The list is stored by reference as passed and stays null until
	 * setUserIds is called.
	 */
	private ArrayList<RoomUserInfo>  userIds_;
	private String                  remark_;
		
	public String getRoomId() {
		return roomId_;
	}
	public void setRoomId(String roomId) {
		this.roomId_ = roomId;
	}
	public ArrayList<RoomUserInfo> getUserIds() {
		return userIds_;
	}
	public void setUserIds(ArrayList<RoomUserInfo> userIds) {
		this.userIds_ = userIds;
	}
	public String getRemark() {
		return remark_;
	}
	public void setRemark(String remark) {
		this.remark_ = remark;
	}

	@Override
	public int unpackData(byte[] data) {
		return 0;
	}

	@Override
	public native byte[] packData();
	
}
