/*
 * Holds a return code and two strings, operations and rspData. The native unpackData does the
 * decoding, and packData returns null, so this class produces no bytes from Java.
 */
package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class ImRspOfflinemsg implements ItfPacker {

	/**
	 * CMD_ID takes its value from an Android framework attribute constant.
	 */
	public static final int CMD_ID = android.R.attr.launchMode;

	static {
		ReportUtil.addClassCallTime(-784763213);
		ReportUtil.addClassCallTime(717442489);
	}

	public int getRetcode() {
		return retcode_;
	}

	public void setRetcode(int retcode) {
		this.retcode_ = retcode;
	}

	public String getOperations() {
		return operations_;
	}

	public void setOperations(String operations) {
		this.operations_ = operations;
	}

	public String getRspData() {
		return rspData_;
	}

	public void setRspData(String rspData) {
		this.rspData_ = rspData;
	}

	private int retcode_;
	private String operations_;
	private String rspData_;

	@Override
	public byte[] packData() {
		return null;
	}

	@Override
	public native int unpackData(byte[] b);

}
