/*
 * Holds a return code, an operation string, raw response bytes and a cliData string; decoding is
 * native and packData returns null.
 */
package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class ImRspTribe implements ItfPacker {

	public static final int CMD_ID = android.R.attr.cacheColorHint;

	static {
		ReportUtil.addClassCallTime(-1045307879);
		ReportUtil.addClassCallTime(717442489);
	}

	public int getRetcode() {
		return retcode_;
	}

	public void setRetcode(int retcode) {
		this.retcode_ = retcode;
	}


	public String getOperation() {
		return operation_;
	}

	public void setOperation(String operation) {
		this.operation_ = operation;
	}

	/**
	 * Builds a new String on every call using the platform default charset, and a null rspData_
	 * makes the String constructor throw NullPointerException.
	 */
	public String getRspData() {
		return new String(rspData_);
	}
	/**
	 * Stores the array as given, without copying, so later changes to it show through getRspData.
	 */
	public void setRspData(byte[] rspData) {
		this.rspData_ = rspData;
	}

	public String getCliData() {
		return cliData_;
	}

	public void setCliData(String cliData) {
		this.cliData_ = cliData;
	}

	private int retcode_;
	private String operation_;
	private byte[] rspData_;
	private String cliData_;

	@Override
	public byte[] packData() {
		return null;
	}

	@Override
	public native int unpackData(byte[] b);

}
