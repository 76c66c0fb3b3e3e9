/*
 * Holds a return code and a list of LatentContact entries. Decoding is left to the native
 * unpackData and packData returns null, so nothing is encoded from Java.
 */
package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;

public class ImRspSearchLatentContact implements ItfPacker {

	public static final int CMD_ID = android.R.attr.panelColorBackground;

	static {
		ReportUtil.addClassCallTime(1389485687);
		ReportUtil.addClassCallTime(717442489);
	}

	public int getRetcode() {
		return retcode_;
	}

	public void setRetcode(int retcode) {
		this.retcode_ = retcode;
	}

	/**
	 * Returns the held list reference itself, which is null until it is set.
	 */
	public ArrayList<LatentContact> getContactList() {
		return contactList_;
	}

	public void setContactList(ArrayList<LatentContact> contactList) {
		this.contactList_ = contactList;
	}

	private int retcode_;
	private ArrayList<LatentContact> contactList_;

	@Override
	public byte[] packData() {
		return null;
	}

	@Override
	public native int unpackData(byte[] b);

}
