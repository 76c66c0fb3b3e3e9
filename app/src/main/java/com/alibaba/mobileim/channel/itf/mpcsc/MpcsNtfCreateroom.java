/*
 * Notification that carries a room id, its creator and a RoomInfo. Only decoding exists, and it is
 * done natively by unpackData.
 */
package com.alibaba.mobileim.channel.itf.mpcsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;

public class MpcsNtfCreateroom implements ItfPacker {
	public static final int CMD_ID = 0x0D020001;
	
	private RoomInfo info_;
	private String   creater_;
	private String   roomId_;
		
	/**
	 * Starts with an empty RoomInfo, so getInfo returns a non-null object unless setInfo is later
	 * given null.
	 */
	public MpcsNtfCreateroom() {
		info_		    =    new RoomInfo();
	}
		
	public String getRoomId() {
		return roomId_;
	}
	public void setRoomId(String roomId) {
		this.roomId_ = roomId;
	}
	public String getCreater() {
		return creater_;
	}
	public void setCreater(String creater) {
		this.creater_ = creater;
	}

	public RoomInfo getInfo() {
		return info_;
	}
	public void setInfo(RoomInfo info) {
		this.info_ = info;
	}

	/**
	 * packData always returns null for this type.
	 */
	@Override
	public byte[] packData() {
		return null;
	}
	
	@Override
	public native int unpackData(byte[] data);
	
}
