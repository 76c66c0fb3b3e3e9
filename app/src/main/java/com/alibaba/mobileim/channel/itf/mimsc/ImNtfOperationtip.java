/*
 * Holds an operation-tip notification: a sender id, the send time as an int, a message-type byte
 * and the raw message bytes. unpackData is native, and packData returns null. getSendId runs the
 * stored id through Base64Util.fetchDecodeLongUserId on each call, while setSendId stores its
 * argument as given.
 */
package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;
import com.alibaba.wxlib.util.Base64Util;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class ImNtfOperationtip implements ItfPacker {

	public static final int CMD_ID = android.R.id.custom;

	private String sendId_;
	private int sendTime_;
	private byte msgType_;
	private byte[] message_;

	static {
		ReportUtil.addClassCallTime(-309190630);
		ReportUtil.addClassCallTime(717442489);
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

	public byte[] getMessage() {
		// Returns the stored array itself, so changes made by the caller alter this object's
		// message.
		return message_;
	}

	public void setMessage(byte[] message_) {
		this.message_ = message_;
	}

	@Override
	public byte[] packData() {
		return null;
	}

	@Override
	public native int unpackData(byte[] data);

}
