/*
 * Holds a return code, a one-byte type, a token string and a clientusedata string, set through the
 * setters or by the native unpackData. There is no Java-side encoding: packData returns null, so
 * callers get no bytes from it.
 */
package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class ImRspGetToken implements ItfPacker {

	/**
	 * CMD_ID takes the value of an Android framework attribute constant rather than a literal.
	 */
	public static final int CMD_ID = android.R.attr.permission;

	static {
		ReportUtil.addClassCallTime(-1786075784);
		ReportUtil.addClassCallTime(717442489);
	}

	public int getRetcode() {
		return retcode_;
	}

	public void setRetcode(int retcode) {
		this.retcode_ = retcode;
	}

	public byte getType() {
		return type_;
	}

	public void setType(byte type) {
		this.type_ = type;
	}

	public String getToken() {
		return token_;
	}

	public void setToken(String token) {
		this.token_ = token;
	}

	public String getClientusedata() {
		return clientusedata_;
	}

	public void setClientusedata(String clientusedata) {
		this.clientusedata_ = clientusedata;
	}

	private int retcode_;
	private byte type_;
	private String token_;
	private String clientusedata_;

	@Override
	public byte[] packData() {
		// Returns null, not an empty array as ImRspGetServerTime does.
		return null;
	}

	@Override
	public native int unpackData(byte[] b);

}
