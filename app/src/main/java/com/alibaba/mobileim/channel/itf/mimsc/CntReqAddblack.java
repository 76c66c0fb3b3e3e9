/*
 * Holds a blacklist-add request that the native packData encodes; unpackData reads nothing and
 * always returns 0.
 */
package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;
import com.alibaba.wxlib.util.Base64Util;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class CntReqAddblack implements ItfPacker {

    public static final int CMD_ID = 0x2000009;

	private String blackId_;
	private byte flag_;
	private String msg_;

	static {
		ReportUtil.addClassCallTime(-1747823287);
		ReportUtil.addClassCallTime(717442489);
	}

	public CntReqAddblack() {
		// Flag 0 and an empty message are the values sent when the setters are not called.
		flag_ = 0;
		msg_ = "";
	}

	public String getBlackId() {
		return blackId_;
	}

	public void setBlackId(String blackId) {
		// Stores the encoded form, so getBlackId returns that form rather than the value passed
		// in.
		this.blackId_ = Base64Util.fetchEcodeLongUserId(blackId);
	}

	public byte getFlag() {
		return flag_;
	}

	public void setFlag(byte flag) {
		this.flag_ = flag;
	}

	public String getMsg() {
		return msg_;
	}

	public void setMsg(String msg) {
		this.msg_ = msg;
	}

	@Override
	public native byte[] packData();

	@Override
	public int unpackData(byte[] packet) {
		return 0;
	}

}
