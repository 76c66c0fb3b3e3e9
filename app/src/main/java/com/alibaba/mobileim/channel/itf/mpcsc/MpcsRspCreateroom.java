/*
 * Response to a create-room request: a return code byte, the new room id, a RoomInfo and a return
 * message, all filled by the native unpackData.
 */
package com.alibaba.mobileim.channel.itf.mpcsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;

public class MpcsRspCreateroom implements ItfPacker {
	public static final int CMD_ID = 0x0D010001;
	
	private byte       retcode_;
	private String     roomId_;
	private RoomInfo   info_;
	private String     retmsg_;

	/**
	 * Creates the RoomInfo up front, so getInfo returns a non-null object unless setInfo is later
	 * given null.
	 */
	public MpcsRspCreateroom() {
		info_	 =  new RoomInfo();
	}
		
	public byte getRetcode() {
		return retcode_;
	}
	public void setRetcode(byte retcode) {
		this.retcode_ = retcode;
	}
	public String getRoomId() {
		return roomId_;
	}
	public void setRoomId(String roomId) {
		this.roomId_ = roomId;
	}
	public RoomInfo getInfo() {
		return info_;
	}
	public void setInfo(RoomInfo info) {
		this.info_ = info;
	}
	public String getRetmsg() {
		return retmsg_;
	}
	public void setRetmsg(String retmsg) {
		this.retmsg_ = retmsg;
	}

	/**
	 * packData always returns null, so this response is only decoded, never encoded.
	 */
	@Override
	public byte[] packData() {
		return null;
	}

	@Override
	public native int unpackData(byte[] data);
	
}
