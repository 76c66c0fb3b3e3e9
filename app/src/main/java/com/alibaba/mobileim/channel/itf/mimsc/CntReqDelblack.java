/*
 * Holds a blacklist-delete request that the native packData encodes; unlike the add request, its
 * flag is an int. unpackData returns 0 without reading anything.
 */
package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;
import com.alibaba.wxlib.util.Base64Util;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class CntReqDelblack implements ItfPacker {

    public static final int CMD_ID = 0x200000A;

	private String blackId_;
	private int flag_;
	private String msg_;

	static {
		ReportUtil.addClassCallTime(302177311);
		ReportUtil.addClassCallTime(717442489);
	}

	public CntReqDelblack() {
		// Flag 0 and an empty message are the values used when the setters are not called.
		flag_ = 0;
		msg_ = "";
	}

	public String getBlackId() {
		return blackId_;
	}

	public void setBlackId(String blackId) {
		// Stores the Base64Util-encoded id, and getBlackId returns that encoded form.
		blackId_ = Base64Util.fetchEcodeLongUserId(blackId);
	}

	public int getFlag() {
		return flag_;
	}

	public void setFlag(int flag) {
		flag_ = flag;
	}

	public String getMsg() {
		return msg_;
	}

	public void setMsg(String msg) {
		msg_ = msg;
	}

	@Override
	public native byte[] packData();

	@Override
	public int unpackData(byte[] packet) {
		return 0;
	}

}
