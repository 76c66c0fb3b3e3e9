/*
 * Carries an operation name, a data string and the original packet text for a generic
 * notification. Both packData and unpackData are native methods with no Java body, so encoding and
 * decoding happen outside this class. CMD_ID is taken from an android.R.id constant rather than
 * written as a literal.
 */
package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class ImNtfCommon implements ItfPacker {

	public static final int CMD_ID = android.R.id.textAssist;

	private String operation_;
	private String data_;
	private String origPacket_;

	static {
		ReportUtil.addClassCallTime(1563449521);
		ReportUtil.addClassCallTime(717442489);
	}

	public String getOperation() {
		return operation_;
	}

	public void setOperation(String operation_) {
		this.operation_ = operation_;
	}

	public String getData() {
		return data_;
	}

	public void setData(String data_) {
		this.data_ = data_;
	}

	public String getOrigPacket() {
		return origPacket_;
	}
	
	public void setOrigPacket(String origPacket_) {
		this.origPacket_ = origPacket_;
	}

	@Override
	public native byte[] packData();

	@Override
	public native int unpackData(byte[] data);

}
