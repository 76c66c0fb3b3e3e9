/*
 * Response holder whose native unpackData fills a return code and a contact list, while packData
 * returns null. Ids are stored converted by fetchEcodeLongUserId and decoded by
 * fetchDecodeLongUserId when read.
 */
package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;
import com.alibaba.wxlib.util.Base64Util;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;

public class ImRspGetContactsFlag implements ItfPacker{

	public static final int CMD_ID = android.R.attr.expandableListPreferredChildIndicatorRight;

	private int retcode_;
	private ArrayList<String> contactList_;

	static {
		ReportUtil.addClassCallTime(-742168064);
		ReportUtil.addClassCallTime(717442489);
	}

	public int getRetcode() {
		return retcode_;
	}

	public void setRetcode(int retcode) {
		this.retcode_ = retcode;
	}

	/**
	 * Returns a new list on every call, so edits to it do not reach the stored ids; a null field
	 * gives an empty list.
	 */
	public ArrayList<String> getContactList() {
		ArrayList<String> list = new ArrayList<String>();
		if(contactList_ != null){
			for(String one:contactList_){
				list.add(Base64Util.fetchDecodeLongUserId(one));
			}
		}
		return list;
	}

	/**
	 * A null argument stores an empty list rather than null, and each id is converted before
	 * storage.
	 */
	public void setContactList(ArrayList<String> contactList) {
		ArrayList<String> list = new ArrayList<String>();
		if(contactList != null){
			for(String one:contactList){
				list.add(Base64Util.fetchEcodeLongUserId(one));
			}
		}
		this.contactList_ = list;
	}

	@Override
	public byte[] packData() {
		return null;
	}

	@Override
	public native int unpackData(byte[] buf);

}
