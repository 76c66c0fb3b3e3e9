/*
 * Carries a status-change request of two bytes, a basic status and a predefined status, which the
 * native packData encodes; unpackData ignores its input and returns 0. The setters store the bytes
 * unchanged and check no range.
 */
package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class ImReqChgstatus implements ItfPacker {

	public static final int CMD_ID = 16777244;

	private byte basicStatus_;
	private byte predefStatus_;

	static {
		ReportUtil.addClassCallTime(1469766416);
		ReportUtil.addClassCallTime(717442489);
	}

	public byte getBasicStatus() {
		return basicStatus_;
	}

	public void setBasicStatus(byte basicStatus_) {
		this.basicStatus_ = basicStatus_;
	}

	public byte getPredefStatus() {
		return predefStatus_;
	}

	public void setPredefStatus(byte predefStatus_) {
		this.predefStatus_ = predefStatus_;
	}

	@Override
	public native byte[] packData();

	@Override
	public int unpackData(byte[] data) {
		return 0;
	}

}
