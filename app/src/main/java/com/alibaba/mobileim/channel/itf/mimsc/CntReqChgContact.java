/*
 * Holds a list of ChgContactInfo entries for the request with command id CMD_ID. Both packData and
 * unpackData are native, so the byte layout is handled outside Java.
 */
package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;

/*
 * 对应协议基本包头以下的协议相关包
 * 负责具体协议的pack unpack
 */
public class CntReqChgContact implements ItfPacker 
{
    public final static int CMD_ID = 0x2000003;	
    
	/**
	 * No list is created by default, so getContactList returns null until setContactList is
	 * called; the list is kept by reference, not copied.
	 */
	private ArrayList<ChgContactInfo>	contactList_;

	static {
		ReportUtil.addClassCallTime(-69829719);
		ReportUtil.addClassCallTime(717442489);
	}
	
	public ArrayList<ChgContactInfo> getContactList() {
		return contactList_;
	}
	public void setContactList(ArrayList<ChgContactInfo> contactList_) {
		this.contactList_ = contactList_;
	}
	
	@Override
	public native byte[] packData() 
	;

	@Override
	public native int unpackData(byte[] pBuf) 
	;
}
