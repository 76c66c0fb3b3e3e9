/*
 * Holds the fields of a request that sends one message to a list of targets, with the byte
 * encoding done by the native packData; unpackData parses nothing and returns 0. Target ids go
 * through Base64Util.fetchEcodeLongUserId when set, and getTargetidList hands back those converted
 * forms, not the strings the caller passed in.
 */
package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;
import com.alibaba.wxlib.util.Base64Util;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;

public class ImReqSendmulimmessage implements ItfPacker {
	public static final int CMD_ID = 0x1000080;
	private ArrayList<String> targetidList_;
	private byte type_;
	private byte msgType_;
	private long msgId_;
	private String nickName_;
	private byte[] message_;
	/**
	 * appId_ and devtype_ are 0 unless their setters are called before packing.
	 */
	private int appId_ = 0;
	private byte devtype_ = 0;

	static {
		ReportUtil.addClassCallTime(-978322645);
		ReportUtil.addClassCallTime(717442489);
	}

	public ArrayList<String> getTargetidList() {
		return targetidList_;
	}

	/**
	 * Builds a fresh list instead of keeping the caller's, so later changes to the argument do not
	 * reach this request; a null or empty argument leaves the field as an empty list, not null.
	 */
	public void setTargetidList(ArrayList<String> targetidList) {
		ArrayList<String> list = new ArrayList<String>();
		if(targetidList != null && !targetidList.isEmpty()){
			for(String one : targetidList){
				list.add(Base64Util.fetchEcodeLongUserId(one));
			}
		}
		this.targetidList_ = list;
	}
	public byte getType() {
		return type_;
	}

	public void setType(byte type) {
		this.type_ = type;
	}

	public byte getMsgType() {
		return msgType_;
	}

	public void setMsgType(byte msgType) {
		this.msgType_ = msgType;
	}

	public long getMsgId() {
		return msgId_;
	}

	public void setMsgId(long msgId) {
		this.msgId_ = msgId;
	}

	public String getNickName() {
		return nickName_;
	}

	public void setNickName(String nickname) {
		this.nickName_ = nickname;
	}

	public byte[] getMessage() {
		return message_;
	}

	public byte getDevtype() {
		return devtype_;
	}

	public void setDevtype(byte devtype) {
		this.devtype_ = devtype;
	}

	public int getAppId() {
		return appId_;
	}

	public void setAppId(int appId) {
		this.appId_ = appId;
	}

	public void setMessage(byte[] message) {
		this.message_ = message;
	}
	@Override
	public int unpackData(byte[] buf) {
		return 0;
	}
	@Override
	public native byte[] packData();

}
