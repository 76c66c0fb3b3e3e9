/*
 * Holds a message id, a one-byte return code and error text; decoding is native and packData
 * returns null.
 */
package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class ImRspSendmulimmessage implements ItfPacker {

	public static final int CMD_ID = android.R.attr.scrollViewStyle;

	static {
		ReportUtil.addClassCallTime(889223900);
		ReportUtil.addClassCallTime(717442489);
	}

	public long getMsgId() {
		return msgId_;
	}

	public void setMsgId(long msgId) {
		this.msgId_ = msgId;
	}

	/**
	 * The return code is a byte here, while most of the other replies in this package use an int.
	 */
	public byte getRetcode() {
		return retcode_;
	}

	public void setRetcode(byte retcode) {
		this.retcode_ = retcode;
	}

	public String getErrinfo() {
		return errinfo_;
	}

	public void setErrinfo(String errinfo) {
		this.errinfo_ = errinfo;
	}

	private long msgId_;
	private byte retcode_;
	private String errinfo_;

	@Override
	public byte[] packData() {
		return null;
	}

	@Override
	public native int unpackData(byte[] b);

}
