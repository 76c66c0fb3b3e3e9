/*
 * Models a friend or tribe system message on top of Message. Its status checks read flag bits out
 * of getSubType(), and its accessors reuse Message's generic extra fields to hold request and
 * tribe data. mExtraStr1 backs both the recommender and the tribe name, so setting one replaces
 * the other.
 */
package com.alibaba.mobileim.lib.model.message;

import android.database.Cursor;

import com.alibaba.mobileim.channel.EgoAccount;
import com.alibaba.mobileim.channel.message.ITribeSysMsg;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class YWSystemMessage extends Message implements ITribeSysMsg,IFriendSysMessage,ITribeSysMessage{

	/**
	 * A fixed serialVersionUID keeps Java serialization from rejecting stored instances when the
	 * class is recompiled with compatible fields.
	 */
	private static final long serialVersionUID = 102252090811274947L;


	public final static int SYSMSG_TYPE_REQ = 0;
	public final static int SYSMSG_TYPE_REC = 1;
	public final static int SYSMSG_TYPE_TRIBE = 2;
	public final static int SYSMSG_TYPE_AGREE = 16;   // 0x10
	public final static int SYSMSG_TYPE_AGREED = 32;  // 0x20
	public final static int SYSMSG_ASK_JOIN_TRIBE = 3;
	/**
	 * 80 is 0x50, the IGNORE and AGREE bits together, so a subtype of 80 makes both isAccepted and
	 * isIgnored return true.
	 */
	public final static int SYSMSG_TYPE_ERROR = 80;
	public final static int SYSMSG_TYPE_IGNORE = 64; // 0x40
	public final static int SYSMSG_TYPE_HINT = 128;  // 0x80

	static {
		// Runs once when the class is loaded and registers it with ReportUtil.
		ReportUtil.addClassCallTime(-506629958);
		ReportUtil.addClassCallTime(-34380671);
		ReportUtil.addClassCallTime(-1968197025);
		ReportUtil.addClassCallTime(20485237);
	}

	public YWSystemMessage(Cursor cursor) {
		super(cursor);
	}

	public YWSystemMessage(Cursor cursor, EgoAccount account) {
		super(cursor, account);
	}
	public YWSystemMessage(){};

	@Override
	public boolean isAccepted(){
		// (s | flag) == s holds only when every bit of flag is already set in s. For example,
		// subtype 17 (0x11) gives 17|16 = 17, which is true, while subtype 1 gives 17, which is
		// false; either the AGREE or the AGREED bit is enough.
		return (getSubType() | SYSMSG_TYPE_AGREE) == getSubType() || (getSubType() | SYSMSG_TYPE_AGREED) == getSubType();
	}

	@Override
	public boolean isIgnored(){
		return (getSubType() | SYSMSG_TYPE_IGNORE) == getSubType();
	}

	public void setRecommender(String recommendId) {
		// The same field is written by setTribeName, so the last of the two setters called wins.
		mExtraStr1 = recommendId;
	}

	@Override
	public String getRecommender(){
		return mExtraStr1;
	}

	@Override
	public boolean isRecFriend(){
		return (getSubType() | SYSMSG_TYPE_REC) == getSubType();
	}

	@Override
	public boolean isHint(){
		return (getSubType() | SYSMSG_TYPE_HINT) == getSubType();
	}

	/**
	 * @hide
	 */
	public void setTribeInfo(String tribeInfo){
		mExtraStr3 = tribeInfo;
	}

	/**
	 * @hide get tribe info
	 */
	public String getTribeInfo(){
		return mExtraStr3;
	}

	/**
	 * @hide
	 */
	public void setChangerId(String changerId){
		mExtraStr2 = changerId;
	}

	/**
	 * @hide get message changer
	 */
	public String getChangerId(){
		return mExtraStr2;
	}

	public void setTribeSysMsgType(int msgType){
		// Kept in mExtraInt1, separate from getSubType(), so it does not affect the bit checks
		// above.
		mExtraInt1 = msgType;
	}

	public int getTribeSysMsgType(){
		return mExtraInt1;
	}


	/**
	 * @hide get tribe name
	 */
	public String getTribeName() {
		return mExtraStr1;
	}

	public void setTribeName(String tribeName){
		mExtraStr1 = tribeName;
	}

}
