/*
 * Response holder whose native unpackData fills the return code, opcode, group id, timestamp and
 * contact id from a received buffer, while packData writes nothing and returns null.
 */
package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;
import com.alibaba.wxlib.util.Base64Util;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class ImRspAddcntackNew implements ItfPacker{
	public static final int CMD_ID = 0x2010005;
	private int retcode_;
	private byte opcode_;
	private long groupId_;
	private int timestamp_;
	/**
	 * Kept in the form made by Base64Util.fetchEcodeLongUserId; setContactId converts on the way
	 * in and getContactId applies fetchDecodeLongUserId on the way out, so callers use the plain
	 * id on both sides.
	 */
	private String contactId_;

	static {
		ReportUtil.addClassCallTime(-241017292);
		ReportUtil.addClassCallTime(717442489);
	}

	public int getRetcode() {
		return retcode_;
	}
	public void setRetcode(int retcode) {
		this.retcode_ = retcode;
	}
	public byte getOpcode() {
		return opcode_;
	}
	public void setOpcode(byte opcode) {
		this.opcode_ = opcode;
	}
	public long getGroupId() {
		return groupId_;
	}
	public void setGroupId(long groupId) {
		this.groupId_ = groupId;
	}
	public int getTimestamp() {
		return timestamp_;
	}
	public void setTimestamp(int timestamp) {
		this.timestamp_ = timestamp;
	}
	public String getContactId() {
		return Base64Util.fetchDecodeLongUserId(contactId_);
	}
	public void setContactId(String contactId) {
		this.contactId_ = Base64Util.fetchEcodeLongUserId(contactId);
	}
	@Override
	public native int unpackData(byte[] buf);
	@Override
	public  byte[] packData() {
		return null;
	}




}
