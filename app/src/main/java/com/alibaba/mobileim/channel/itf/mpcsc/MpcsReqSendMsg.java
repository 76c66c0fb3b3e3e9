/*
 * Request to send a message into a room: room id, type byte, raw message bytes, a target id and a
 * message id, all encoded by the native packData.
 */
package com.alibaba.mobileim.channel.itf.mpcsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;

public class MpcsReqSendMsg implements ItfPacker {
	
	public static final int CMD_ID = 0x0D000005;
	
	private String roomId_;
	private byte   msgType_;
	private byte[] message_;
	/**
	 * Starts as an empty string rather than null, so packData sees a non-null value when no target
	 * is set; setTargetId can still store null.
	 */
	private String targetId_ = "";
	private long   msgId_;
	
	public MpcsReqSendMsg() {
		
	}
		
	public String getRoomId() {
		return roomId_;
	}
	public void setRoomId(String roomId) {
		this.roomId_ = roomId;
	}
	public byte getMsgType() {
		return msgType_;
	}
	public void setMsgType(byte msgType) {
		this.msgType_ = msgType;
	}
	public byte[] getMessage() {
		return message_;
	}
	/**
	 * Keeps the array that is passed in, not a copy, so later writes to it change what packData
	 * encodes.
	 */
	public void setMessage(byte[] message) {
		this.message_ = message;
	}
	public String getTargetId() {
		return targetId_;
	}
	public void setTargetId(String targetId) {
		this.targetId_ = targetId;
	}
	public long getMsgId() {
		return msgId_;
	}
	public void setMsgId(long msgId) {
		this.msgId_ = msgId;
	}

	@Override
	public int unpackData(byte[] data) {
		return 0;
	}
	@Override
	public native byte[] packData();
	
}
