/*
 * Holds one group's attributes as filled by the list and info packers, plus a string map of extra
 * properties. The bulletin and join check mode live in that map rather than in fields, and
 * getBulletin and getCheckMode read them back. The two at-all constants are also the values
 * SendTribeMsgPacker compares its atFlag against.
 */
package com.alibaba.mobileim.channel.itf.tribe;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.Map;

public class Tribe {

	public static final int DISABLE_AT_ALL = 0;
	public static final int ENABLE_AT_ALL = 1;

	private long tid;
	private int tribeType;
	private String tribeRole;
	private int recvFlag;
	private String name;
	private String icon;
	private String masterId;
	private int infolastModified;
	private int bulletinLastModified;
	private String sign;
	private int memberCount;
	/**
	 * Filled from the list reply only when it carries "atFlag". It is separate from enableAtAll.
	 */
	private int atFlag;
	private String myTribeNick;

	static {
		ReportUtil.addClassCallTime(624885701);
	}

	public int getTribeType() {
		return tribeType;
	}

	public void setTribeType(int tribeType) {
		this.tribeType = tribeType;
	}

	public long getTid() {
		return tid;
	}

	public void setTid(long tid) {
		this.tid = tid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getRole() {
		return tribeRole;
	}

	public void setRole(String role) {
		this.tribeRole = role;
	}

	public int getRecvFlag() {
		return recvFlag;
	}

	public void setRecvFlag(int recvFlag) {
		this.recvFlag = recvFlag;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getMasterId() {
		return masterId;
	}

	public void setMasterId(String masterId) {
		this.masterId = masterId;
	}

	public int getInfolastModified() {
		return infolastModified;
	}

	public void setInfolastModified(int infolastModified) {
		this.infolastModified = infolastModified;
	}

	public int getBulletinLastModified() {
		return bulletinLastModified;
	}

	public void setBulletinLastModified(int bulletinLastModified) {
		this.bulletinLastModified = bulletinLastModified;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public int getMemberCount() {
		return memberCount;
	}

	public void setMemberCount(int memberCount) {
		this.memberCount = memberCount;
	}

	public int getAtFlag() {
		return atFlag;
	}

	public void setAtFlag(int atFlag) {
		this.atFlag = atFlag;
	}

	public String getMyTribeNick() {
		return myTribeNick;
	}

	public void setMyTribeNick(String myTribeNick) {
		this.myTribeNick = myTribeNick;
	}

	/**
	 * Stored as one of the two constants, so isEnableAtAll is true only for ENABLE_AT_ALL.
	 */
	private int enableAtAll;//是否支持@All
	public boolean isEnableAtAll() {
		return enableAtAll == Tribe.ENABLE_AT_ALL;
	}

	public void setEnableAtAll(boolean enableAtAll) {
		if(enableAtAll) {
			this.enableAtAll = Tribe.ENABLE_AT_ALL;
		}else {			
			this.enableAtAll = Tribe.DISABLE_AT_ALL;
		}
	}

	/**
	 * Starts empty and is never reassigned, so getters can read it without a null check.
	 */
	private Map<String, String> mTribeProperties = new HashMap<>();

	public void setTribeProperties(Map<String, String> props) {
		// Merges rather than replaces: keys absent from props keep their old values, and a null or
		// empty map changes nothing.
		if(props != null && props.size() > 0){
			mTribeProperties.putAll(props);
		}
	}
	
	public Map<String,String> getTribeProperties(){
		// Returns the live map, so changes made by a caller show up in this Tribe.
		return mTribeProperties;
	}

	/**
	 * The bulletin that the info packer keeps under the property "bulletin"; null when no
	 * reply has set it.
	 */
	public String getBulletin() {
		return mTribeProperties.get("bulletin");
	}

	/**
	 * The join check mode that the packers keep as text under the property "checkmode":
	 * 0 no check, 1 check needed, 2 nobody may join; 0 when absent.
	 */
	public int getCheckMode() {
		String mode = mTribeProperties.get("checkmode");
		if (mode == null || mode.length() == 0) {
			return 0;
		}
		// Non-numeric text throws NumberFormatException. TribeInfoPacker stores an int's decimal
		// text, so values it writes parse.
		return Integer.parseInt(mode);
	}
	
}
