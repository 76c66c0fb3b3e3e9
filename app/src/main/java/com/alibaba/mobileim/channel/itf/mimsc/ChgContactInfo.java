/*
 * Holds the fields of a contact change, whose binary form comes from the native packData and
 * unpackData. The contact id is kept in encoded form: setContactId stores
 * Base64Util.fetchEcodeLongUserId of its input, and getContactId returns it decoded with
 * fetchDecodeLongUserId.
 */
package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;
import com.alibaba.wxlib.util.Base64Util;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class ChgContactInfo implements ItfPacker {
	private String contactId_;
	private String nickName_;
	private long groupId_;
	private String importance_;
	private long mask_;

	static {
		ReportUtil.addClassCallTime(-1010318686);
		ReportUtil.addClassCallTime(717442489);
	}

	public ChgContactInfo() {
	}

	/**
	 * The mask has only a setter; Java code never reads its bits.
	 */
	public void setMask(long mask) {
		mask_ = mask;
	}

	public String getContactId() {
		return Base64Util.fetchDecodeLongUserId(contactId_);
	}

	public void setContactId(String contactId) {
		contactId_ = Base64Util.fetchEcodeLongUserId(contactId);
	}

	public String getNickName() {
		return nickName_;
	}

	public void setNickName(String nickName) {
		nickName_ = nickName;
	}

	public long getGroupId() {
		return groupId_;
	}

	public void setGroupId(long groupId) {
		groupId_ = groupId;
	}

	@Override
	public native byte[] packData();

	@Override
	public native int unpackData(byte[] packet);

}
