/*
 * Holds a forced-disconnect notice made of a type byte, a remark, an IP string and a uuid;
 * unpackData is native, and packData returns null. The accessors store and return values without
 * conversion, unlike the classes here that pass user ids through Base64Util.
 */
package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class ImNtfForcedisconnect implements ItfPacker {

	public static final int CMD_ID = android.R.id.hint;

	private byte type_;
	private String remark_;
	private String ip_;
	private String uuid_;

	static {
		ReportUtil.addClassCallTime(1590331841);
		ReportUtil.addClassCallTime(717442489);
	}

	public byte getType() {
		return type_;
	}

	public void setType(byte type_) {
		this.type_ = type_;
	}

	public String getRemark() {
		return remark_;
	}

	public void setRemark(String remark_) {
		this.remark_ = remark_;
	}

	public String getIp() {
		return ip_;
	}

	public void setIp(String ip_) {
		this.ip_ = ip_;
	}

	public String getUuid() {
		return uuid_;
	}

	public void setUuid(String uuid_) {
		this.uuid_ = uuid_;
	}

	@Override
	public byte[] packData() {
		return null;
	}

	@Override
	public native int unpackData(byte[] data);

}
