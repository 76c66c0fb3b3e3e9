/*
 * Holds the paging values for a blacklist fetch request that the native packData encodes;
 * unpackData returns 0 without reading anything.
 */
package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class CntReqGetblack implements ItfPacker {

    public static final int CMD_ID = 0x2000008;

	private int timestamp_;
	private int count_;
	private int reqCount_;
	private int version_;

	static {
		ReportUtil.addClassCallTime(1464674228);
		ReportUtil.addClassCallTime(717442489);
	}

	public CntReqGetblack() {
		// A new request asks for 100 entries with version 1, while the timestamp and count start
		// at 0.
		reqCount_ = 100;
		version_ = 1;
	}

	public int getTimestamp() {
		return timestamp_;
	}

	public void setTimestamp(int timestamp) {
		timestamp_ = timestamp;
	}

	public int getCount() {
		return count_;
	}

	public void setCount(int count) {
		count_ = count;
	}

	public int getReqCount() {
		return reqCount_;
	}

	public void setReqCount(int reqCount) {
		reqCount_ = reqCount;
	}

	public int getVersion() {
		return version_;
	}

	public void setVersion(int version) {
		version_ = version;
	}

	@Override
	public native byte[] packData();

	@Override
	public int unpackData(byte[] packet) {
		return 0;
	}

}
