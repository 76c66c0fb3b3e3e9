/*
 * Holds a tribe notification as an operation string plus raw data bytes; unpackData is native, and
 * packData returns null.
 */
package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class ImNtfTribe implements ItfPacker {

	public static final int CMD_ID = 16908545;

	private String operation_;
	private byte[] data_;

	static {
		ReportUtil.addClassCallTime(1174597544);
		ReportUtil.addClassCallTime(717442489);
	}

	public String getOperation() {
		return operation_;
	}

	public void setOperation(String operation_) {
		this.operation_ = operation_;
	}

	public String getData() {
		// Builds a new String from data_ on every call using the default charset; data_ must be
		// non-null, or a NullPointerException is thrown.
		return new String(data_);
	}

	public void setData(byte[] data_) {
		this.data_ = data_;
	}

	@Override
	public byte[] packData() {
		return null;
	}

	@Override
	public native int unpackData(byte[] data);

}
