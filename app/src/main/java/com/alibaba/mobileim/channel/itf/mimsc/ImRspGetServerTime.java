/*
 * Holds a server time value whose decoding is native; no Java code here assigns serverTime, so it
 * stays 0 unless unpackData sets it, and packData yields an empty array.
 */
package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class ImRspGetServerTime implements ItfPacker {
	private long serverTime;

	static {
		ReportUtil.addClassCallTime(1068042385);
		ReportUtil.addClassCallTime(717442489);
	}

	public long getServerTime() {
		return serverTime;
	}

	@Override
	public byte[] packData() {
		return new byte[0];
	}

	@Override
	public native int unpackData(byte[] b);

}
