/*
 * Request to leave the room given by roomId. packData encodes it natively, while unpackData
 * ignores its input and returns 0.
 */
package com.alibaba.mobileim.channel.itf.mpcsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;

public class MpcsReqExitroom implements ItfPacker {
	public static final int CMD_ID = 0x0D000003;
	
	private String roomId_;
		
	public String getRoomId() {
		return roomId_;
	}
	public void setRoomId(String roomId) {
		this.roomId_ = roomId;
	}

	@Override
	public int unpackData(byte[] data) {
		return 0;
	}

	@Override
	public native byte[] packData();
	
}
