/*
 * Plain value holder for one room message: sender id, numeric message id, a type byte, the raw
 * message bytes and a send time. It implements no packer, so other code fills and reads it through
 * the accessors.
 */
package com.alibaba.mobileim.channel.itf.mpcsc;

public class MpcsMessage {
	private String fromId_;
	private long   msgId_;
	private byte   type_;
	private byte[] message_;
	private long   sendTime_;
	
	/**
	 * msgId_ would already be 0 by Java default; this line only makes the starting value explicit.
	 */
	public MpcsMessage() {
		msgId_          =   0;
	}
	
	public String getFromId() {
		return fromId_;
	}
	public void setFromId(String fromId) {
		this.fromId_ = fromId;
	}
	public byte getType() {
		return type_;
	}
	public void setType(byte type) {
		this.type_ = type;
	}
	public byte[] getMessage() {
		return message_;
	}
	public void setMessage(byte[] message) {
		this.message_ = message;
	}
	public long getSendTime() {
		return sendTime_;
	}
	public void setSendTime(long sendTime) {
		this.sendTime_ = sendTime;
	}
	public long getMsgId() {
		return msgId_;
	}
	public void setMsgId(long msgId) {
		this.msgId_ = msgId;
	}
	
	
}
