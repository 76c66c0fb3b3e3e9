/*
 * Holds a group list with its return code and timestamp. Decoding lives in the native unpackData
 * and packData returns null, so the Java side only reads and writes the fields through the
 * accessors.
 */
package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;

public class ImRspGetWwGroup implements ItfPacker {

	public static final int CMD_ID = 0x2010006;

	static {
		ReportUtil.addClassCallTime(131812158);
		ReportUtil.addClassCallTime(717442489);
	}

	public int getRetcode() {
		return retcode_;
	}

	public void setRetcode(int retcode) {
		this.retcode_ = retcode;
	}

	/**
	 * Returns the stored list itself, not a copy, so changes the caller makes are visible through
	 * later calls.
	 */
	public ArrayList<UserGroup> getGroupList() {
		return groupList_;
	}

	public void setGroupList(ArrayList<UserGroup> groupList) {
		this.groupList_ = groupList;
	}

	public int getTimestamp() {
		return timestamp_;
	}

	public void setTimestamp(int timestamp) {
		this.timestamp_ = timestamp;
	}

	private int retcode_;
	private ArrayList<UserGroup> groupList_;
	private int timestamp_;

	@Override
	public byte[] packData() {
		return null;
	}

	@Override
	public native int unpackData(byte[] b);

}
