/*
 * Represents an instant-message notification decoded by the native unpackData. Within this class,
 * extinfo_ is written only by the private putExtInfo. The accessors return fields as stored,
 * except getSendId, which decodes its id through Base64Util; msgToId_ is returned unchanged.
 * packData returns null.
 */
package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;
import com.alibaba.wxlib.util.Base64Util;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.Map;

public class ImNtfImmessage implements ItfPacker {

	public static final int CMD_ID = android.R.id.summary;
	private String msgToId_;
	private String sendId_;
	/**
	 * sendTime_ is an int and sendTimeMillis_ is a long; they are separate fields, and neither
	 * setter updates the other.
	 */
	private int sendTime_;
	private long sendTimeMillis_;
	private byte msgType_;
	private long msgId_;
	private byte[] message_;
	private String nickName_;
	/**
	 * Starts empty, and getExtInfo hands out this same map, so a caller's edits change this
	 * message's extension info.
	 */
	private Map<String,String> extinfo_ = new HashMap<String, String>();

	static {
		ReportUtil.addClassCallTime(428783069);
		ReportUtil.addClassCallTime(717442489);
	}
	
	// Called from native unpacking code
	private void putExtInfo(byte[] name, byte[] value) {
		// Both byte arrays are turned into strings with the default charset, and a repeated name
		// replaces the earlier value.
		extinfo_.put(new String(name), new String(value));
	}

	public Map<String,String> getExtInfo() {
		return extinfo_;
	}
	
	public String getSendId() {
		return Base64Util.fetchDecodeLongUserId(sendId_);
	}

	public void setSendId(String sendId_) {
		this.sendId_ = sendId_;
	}

	public int getSendTime() {
		return sendTime_;
	}

	public void setSendTime(int sendTime_) {
		this.sendTime_ = sendTime_;
	}

	public byte getMsgType() {
		return msgType_;
	}

	public void setMsgType(byte msgType_) {
		this.msgType_ = msgType_;
	}

	public long getMsgId() {
		return msgId_;
	}

	public void setMsgId(long msgId_) {
		this.msgId_ = msgId_;
	}

	public byte[] getMessage() {
		return message_;
	}

	public void setMessage(byte[] message_) {
		this.message_ = message_;
	}

	public String getNickName() {
		return nickName_;
	}
	
	public void setNickName(String nickName_) {
		this.nickName_ = nickName_;
	}
	
	public long getSendTimeMillis() {
		return sendTimeMillis_;
	}
	
	public void setSendTimeMillis(long sendTimeMillis) {
		this.sendTimeMillis_ = sendTimeMillis;
	}

	public String getMsgToId() {
		return msgToId_;
	}

	public void setMsgToId(String msgToId) {
		msgToId_ = msgToId;
	}

	@Override
	public byte[] packData() {
		return null;
	}

	@Override
	public native int unpackData(byte[] data);

}
