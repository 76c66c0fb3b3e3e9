/*
 * Response holder for a contact deletion: the native unpackData fills the return code, contact
 * list and timestamp, and packData returns null.
 */
package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;
import com.alibaba.wxlib.util.Base64Util;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;

public class ImRspDelcontact implements ItfPacker{

	public static final int CMD_ID = 0x2010004;
	private int retcode_;
	private ArrayList<String> contactList_;
	private int timestamp_;

	static {
		ReportUtil.addClassCallTime(1530911146);
		ReportUtil.addClassCallTime(717442489);
	}

	public int getRetcode() {
		return retcode_;
	}

	public void setRetcode(int retcode) {
		this.retcode_ = retcode;
	}

	/**
	 * Returns a new list on each call, each stored id passed through fetchDecodeLongUserId; a null
	 * field gives an empty list, and edits to the result do not touch the stored list.
	 */
	public ArrayList<String> getContactList() {
		ArrayList<String> list = new ArrayList<String>();
		if (contactList_ != null) {
			for (String one : contactList_) {
				list.add(Base64Util.fetchDecodeLongUserId(one));
			}
		}
		return list;
	}

	/**
	 * Stores a fresh list of fetchEcodeLongUserId results, empty when the argument is null, so ids
	 * set here are held in the converted form the getter expects.
	 */
	public void setContactList(ArrayList<String> contactList) {
		ArrayList<String> list = new ArrayList<String>();
		if (contactList != null) {
			for (String one : contactList) {
				list.add(Base64Util.fetchEcodeLongUserId(one));
			}
		}
		this.contactList_ = list;
	}

	public int getTimestamp() {
		return timestamp_;
	}

	public void setTimestamp(int timestamp) {
		this.timestamp_ = timestamp;
	}

	@Override
	public native int unpackData(byte[] buf);

	@Override
	public byte[] packData() {
		return null;
	}
}
