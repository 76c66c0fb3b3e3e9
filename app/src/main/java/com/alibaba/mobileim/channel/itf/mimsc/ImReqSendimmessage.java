/*
 * Holds the fields of an outgoing IM message for the native packData to serialize: target id, type
 * bytes, message id, nick name, payload bytes, device type, biz type and a string extension map.
 * unpackData returns 0 without reading its buffer, and the app id is fixed by the constructor.
 */
package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;
import com.alibaba.wxlib.util.Base64Util;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("serial")
public class ImReqSendimmessage implements ItfPacker {
	public static final int CMD_ID = 0x01000021;
	// string field targetId
	private String targetId_;
	// byte type
	private byte type_;
	// byte msg_type
	private byte msgType_;
	// int64 msgId
	private long msgId_;
	// string field nick_name
	private String nickName_;
	// bytes field message
	private byte message_[];
	// byte field dev_type
	private byte devtype_ = 0;
	private long bizType_ = 0;
	private int app_id = 0;

	static {
		ReportUtil.addClassCallTime(-1897956905);
		ReportUtil.addClassCallTime(717442489);
	}

	public ImReqSendimmessage(int appId) {
		app_id = appId;
	}

	/**
	 * Initialized before the constructor body runs despite its position, so the map is never null
	 * after construction; the es group id and es flag live here under fixed c2s keys beside any
	 * merged extra info.
	 */
	private Map<String, String> extinfo = new HashMap<String, String>();

	public String getTargetId() {
		return Base64Util.fetchDecodeLongUserId(targetId_);
	}

	/**
	 * Stores the id encoded with Base64Util.fetchEcodeLongUserId; getTargetId passes it through
	 * fetchDecodeLongUserId on the way out.
	 */
	public void setTargetId(String targetId) {
		this.targetId_ = Base64Util.fetchEcodeLongUserId(targetId);
	}

	/**
	 * @return type_
	 */
	public byte getType() {
		return type_;
	}

	/**
	 * @param type
	 *            要设置的 type_
	 */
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

	public void setNickName(String nickName) {
		this.nickName_ = nickName;
	}

	public byte[] getMessage() {
		return message_;
	}

	public void setMessage(byte[] message) {
		this.message_ = message;
	}

	public byte getDevtype() {
		return devtype_;
	}

	public void setDevtype(byte devtype) {
		this.devtype_ = devtype;
	}

	public long getBizType() {
		return bizType_;
	}

	public void setBizType(long bizType) {
		this.bizType_ = bizType;
	}

	public String getEsGroupId() {
		return extinfo.get("c2s::esgroupid");
	}

	public void setEsGroupId(String esgroupid) {
		extinfo.put("c2s::esgroupid", esgroupid);
	}

	public String getEsFlag() {
		return extinfo.get("c2s::esflag");
	}

	public void setEsFlag(String esflag) {
		extinfo.put("c2s::esflag", esflag);
	}

	/**
	 * Merges into the existing map rather than replacing it, so keys given here overwrite
	 * same-named ones, the es group id and es flag keys included; a null map makes putAll throw
	 * NullPointerException.
	 */
	public void setMsgExInfo(Map<String, String> msgExInfo) {
		extinfo.putAll(msgExInfo);
	}

	/**
	 * Returns the live map, so changes made by the caller show up in this request.
	 */
	public Map<String, String> getMsgExInfo() {
		return extinfo;
	}

	public native byte[] packData();

	public int unpackData(byte[] buf) {
		return 0;
	}
}
