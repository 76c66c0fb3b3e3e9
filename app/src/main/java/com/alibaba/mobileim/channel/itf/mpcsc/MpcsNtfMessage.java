/*
 * Notification that a room received a message, holding the room id, the sender id and a message
 * type byte. It carries no message body.
 */
package com.alibaba.mobileim.channel.itf.mpcsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;

public class MpcsNtfMessage implements ItfPacker {
	public static final int CMD_ID = 0x0D020005;
	
	private String roomId_;
	private String fromId_;
	private byte   msgType_;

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

	public byte getMsgType() {
		return msgType_;
	}

	public void setMsgType(byte msgType) {
		this.msgType_ = msgType;
	}

	/**
	 * packData always returns null; decoding is done by the native unpackData, and its int result
	 * is defined on the native side.
	 */
	@Override
	public byte[] packData() {
		return null;
	}

	@Override
	public native int unpackData(byte[] data);
	
}
