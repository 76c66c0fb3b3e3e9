/*
 * Carries a list of MsgItem entries. Both conversion directions are native methods, and the Java
 * side only exposes the list through a getter and setter.
 */
package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;

public class MessageBody implements ItfPacker 
{
	/**
	 * Null until setMessageList is called; the list is stored by reference, so later changes made
	 * by the caller are visible here.
	 */
	private ArrayList<MsgItem> messageList_;

	static {
		ReportUtil.addClassCallTime(1221154387);
		ReportUtil.addClassCallTime(717442489);
	}

	public ArrayList<MsgItem> getMessageList() {
		return messageList_;
	}

	public void setMessageList(ArrayList<MsgItem> messageList_) {
		this.messageList_ = messageList_;
	}
	
	@Override
	public native byte[] packData()
	;

	@Override
	public native int unpackData(byte[] pBuf) 
	;
}
