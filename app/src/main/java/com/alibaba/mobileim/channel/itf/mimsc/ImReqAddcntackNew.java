/*
 * Builds an add-contact request whose bytes come from the native packData; unpackData reads
 * nothing and returns 0. The contact id is kept in its Base64Util-encoded form: setContactId
 * encodes it on the way in, and getContactId decodes it on the way out, so callers work with the
 * plain id.
 */
package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;
import com.alibaba.wxlib.util.Base64Util;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class ImReqAddcntackNew implements ItfPacker {

	public static final int CMD_ID = 33554437;

	private byte opcode_;
	private String contactId_;
	private long groupId_;
	private String nickName_;
	private String message_;

	static {
		ReportUtil.addClassCallTime(-2046534141);
		ReportUtil.addClassCallTime(717442489);
	}

	public byte getOpcode() {
		return opcode_;
	}

	public void setOpcode(byte opcode_) {
		this.opcode_ = opcode_;
	}

	public String getContactId() {
		return Base64Util.fetchDecodeLongUserId(contactId_);
	}

	public void setContactId(String contactId_) {
		// Encoding happens here, once, so contactId_ holds the encoded form between calls; only
		// the getter turns it back.
		this.contactId_ = Base64Util.fetchEcodeLongUserId(contactId_);
	}

	public long getGroupId() {
		return groupId_;
	}

	public void setGroupId(long groupId_) {
		this.groupId_ = groupId_;
	}

	public String getNickName() {
		return nickName_;
	}

	public void setNickName(String nickName_) {
		this.nickName_ = nickName_;
	}

	public String getMessage() {
		return message_;
	}

	public void setMessage(String message_) {
		this.message_ = message_;
	}

	@Override
	public native byte[] packData();

	@Override
	public int unpackData(byte[] data) {
		return 0;
	}

}
