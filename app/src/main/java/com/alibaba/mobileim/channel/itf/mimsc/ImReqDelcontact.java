/*
 * Builds a delete-contacts request from a list of user ids; packData is native, and unpackData
 * returns 0 without reading.
 */
package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;
import com.alibaba.wxlib.util.Base64Util;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;

public class ImReqDelcontact implements ItfPacker {

	public static final int CMD_ID = 33554436;

	private ArrayList<String> contactList_;

	static {
		ReportUtil.addClassCallTime(-2073198279);
		ReportUtil.addClassCallTime(717442489);
	}

	/**
	 * Returns the encoded ids, not the ids that were passed to setContactList.
	 */
	public ArrayList<String> getContactList() {
		return contactList_;
	}

	public void setContactList(ArrayList<String> contactList_) {
		// Copies the ids into a new list, encoding each with Base64Util, so the caller's list is
		// neither changed nor kept; null or empty input yields an empty list rather than null.
		ArrayList<String> newContactList = new ArrayList<String>();
		if (null != contactList_ && !contactList_.isEmpty()) {
			for (String id : contactList_) {
				newContactList.add(Base64Util.fetchEcodeLongUserId(id));
			}
		}
		this.contactList_ = newContactList;
	}

	@Override
	public native byte[] packData();

	@Override
	public int unpackData(byte[] data) {
		return 0;
	}

}
