/*
 * Group member model built on TribeMember: it adds the group id and exposes the stored nick as the
 * in-group nickname to IXTribeMember callers. Display names are resolved through
 * UserInfoDisplayManager from the short user id, the app key taken from the uid prefix and the
 * group nickname. The object crosses process boundaries as a Parcelable holding uid, nick, role
 * and group id, and two members are equal when their group id and uid match.
 */
package com.alibaba.mobileim.tribe;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alibaba.mobileim.channel.itf.tribe.TribeMember;
import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.gingko.presenter.contact.UserInfoDisplayManager;
import com.alibaba.mobileim.utility.AccountInfoTools;
import com.alibaba.mobileim.utility.UserContext;
import com.alibaba.mobileim.xplugin.tribe.interfacex.IXTribeMember;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class WXTribeMember extends TribeMember implements Parcelable, IXTribeMember {

	static {
		ReportUtil.addClassCallTime(1679615998);
		ReportUtil.addClassCallTime(1783981398);
		ReportUtil.addClassCallTime(1630535278);
	}

	/**
	 * Not part of the superclass state; it is written to the parcel and used by equals and
	 * hashCode.
	 */
	private long tribeId;

	public WXTribeMember(){}
	
	public WXTribeMember(String uid) {
		setUid(uid);
	}

	@Override
	public void setTribeId(long tribeId) {
		this.tribeId = tribeId;
	}
	
	@Override
	public long getTribeId() {
		return tribeId;
	}

	@Override
	public void setTribeNick(String tribeNick) {
		setNick(tribeNick);
	}

	@Override
	public String getTribeNick() {
		return getNick();
	}
	
	@Override
	public String getTribeMemberShowName(UserContext userContext, boolean getFromServerWhenTribeNickIsEmpty) {
		return UserInfoDisplayManager.getInstance().getTribeShowNameWhenTribeNickAvaliable(userContext, getUserId(), getAppKey(),getTribeNick(), getFromServerWhenTribeNickIsEmpty);
	}
	
	@Override
	public String getTribeMemberShowName(
			boolean getFromServerWhenTribeNickIsEmpty) {
		// Same lookup with a null UserContext, for callers that have none.
		return UserInfoDisplayManager.getInstance().getTribeShowNameWhenTribeNickAvaliable(null, getUserId(), getAppKey(),getTribeNick(), getFromServerWhenTribeNickIsEmpty);
	}

	@Override
	public String[] getShortPinyins() {
		return new String[0];
	}

	@Override
	public boolean isFirstCharChinese() {
		return false;
	}

	@Override
	public String getId() {
		return getUid();
	}

	@Override
	public String getUserId() {
		return AccountUtils.getShortUserID(getUid());
	}

	@Override
	public String getShowName() {
		return getTribeNick();
	}

	@Override
	public String[] getPinyins() {
		return new String[0];
	}

	@Override
	public String getAvatarPath() {
		return "";
	}

	@Override
	public String getIcon() {
		return getAvatarPath();
	}
	
	/**
	 * A uid longer than 8 characters yields its first 8 characters; null, empty or shorter uids
	 * yield an empty prefix.
	 */
	private String getPrefix(String uid){
		String prefix = "";
		if(!TextUtils.isEmpty(uid) && uid.length() > 8){
			prefix = uid.substring(0,8);
		}
		return prefix;
	}

	@Override
	public String getAppKey() {
		String appkey = "";
		String prefix = getPrefix(getUid());
		// When the lookup gives an empty result, the prefix itself is returned as the app key.
		appkey= AccountInfoTools.getAppKey(prefix);
		if(!TextUtils.isEmpty(appkey)){
			return appkey;
		}
		return prefix;
	}
	
	@Override
	public int getTribeRole() {
		int ret = 0;
		if ("host".equals(getRole())) {
			ret = 1;
		}else if("normal".equals(getRole())) {
			ret = 4;
		}else if("manager".equals(getRole())){
			ret = 2;
		}else{
			ret = 4;
		}
		return ret;
	}

	public static final Parcelable.Creator<WXTribeMember> CREATOR = new Parcelable.Creator<WXTribeMember>() {
		@Override
		public WXTribeMember createFromParcel(Parcel in) {
			WXTribeMember msg = new WXTribeMember();
			msg.setParcel(in);
			return msg;
		}

		@Override
		public WXTribeMember[] newArray(int size) {
			return new WXTribeMember[size];
		}
	};

	/**
	 * Must read the fields in the same order that writeToParcel writes them (uid, nick, role,
	 * group id), or unparcelled members get shifted fields.
	 */
	protected void setParcel(Parcel in) {
		setUid(in.readString());
		setNick(in.readString());
		setRole(in.readString());
		setTribeId(in.readLong());
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(getUid());
		dest.writeString(getNick());
		dest.writeString(getRole());
		dest.writeLong(getTribeId());
	}

	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public boolean equals(Object o) {
		if(this == o) {
			return true;
		}
		if(!(o instanceof WXTribeMember)) {
			return false;
		}
		WXTribeMember m = (WXTribeMember)o;
		// The uid must be non-null, since equals and hashCode both call methods on it.
		return getTribeId() == m.getTribeId() && getUid().equals(m.getUid());
	}
	
	@Override
	public int hashCode() {
		// The cast keeps only the low 32 bits of the group id; equal members still hash alike
		// because both methods use group id and uid.
		int result = 31 + (int) getTribeId();
		result = 31 * result + getUid().hashCode();
		return result;
	}
}
