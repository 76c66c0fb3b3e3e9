/*
 * Tribe member model that keeps the inherited uid, nick and role and adds the id of the tribe the
 * member belongs to. It presents these through tribe-member and search-style accessors, where show
 * name, pinyin and icon all come from the nick or a fixed empty avatar. Parceling writes uid,
 * nick, role and tribe id in that order, and CREATOR rebuilds an empty instance by reading them
 * back in the same order. Two members are equal when both tribe id and full uid match.
 */
package com.alibaba.mobileim.gingko.model.tribe;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alibaba.mobileim.channel.itf.tribe.TribeMember;
import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.gingko.model.contact.ISearchable;
import com.alibaba.mobileim.utility.AccountInfoTools;
import com.alibaba.mobileim.utility.PinYinUtil;

import java.util.List;

public class WXTribeMember extends TribeMember implements Parcelable, YWTribeMember {
	public static final Creator<WXTribeMember> CREATOR = new Creator<WXTribeMember>() {
		@Override
		public WXTribeMember createFromParcel(Parcel source) {
			WXTribeMember tribeMember = new WXTribeMember();
			tribeMember.setParcel(source);
			return tribeMember;
		}

		@Override
		public WXTribeMember[] newArray(int size) {
			return new WXTribeMember[size];
		}

	};

	public WXTribeMember() {
	}

	public WXTribeMember(String userId) {
		setUid(userId);
	}

	private long tribeId;

	public void setTribeId(long tribeId) {
		this.tribeId = tribeId;
	}

	public long getTribeId() {
		return tribeId;
	}

	public void setTribeNick(String nikeName) {
		setNick(nikeName);
	}
	@Override
	public String getTribeNick() {
		return getNick();
	}

	@Override
	public String getUserId() {

		// Returns the uid in short form via AccountUtils, whereas getId returns the full uid.
		return AccountUtils.getShortUserID(getUid());
	}

	@Override
	public String getAvatarPath() {
		return "";
	}

	@Override
	public String getShowName() {
		return getTribeNick();
	}

	/**
	 * Contact search (ISearchable) indexes the show name plus the short user id, as for contacts;
	 * the spell is made from the current nick on each call.
	 */
	private PinYinUtil.PinYinResult generateSpell() {
		return PinYinUtil.generateSpell(getShowName() + " " + getUserId());
	}

	public String getId() {
		return getUid();
	}

	public String[] getPinyins() {
		List<String> nameSpellsList = generateSpell().nameSpellsList;
		// The spell is regenerated here, so pinyins always follow the current nick.
		return nameSpellsList.toArray(new String[nameSpellsList.size()]);
	}

	public String[] getShortPinyins() {
		List<String> shortNamesList = generateSpell().shortNamesList;
		return shortNamesList.toArray(new String[shortNamesList.size()]);
	}

	public String getIcon() {
		return getAvatarPath();
	}

	public boolean isFirstCharChinese() {
		String showName = getShowName();
		// A null or empty show name gives false; only the first character is matched against the
		// pattern.
		return !TextUtils.isEmpty(showName)
				&& ISearchable.chinesePattern.matcher(showName.charAt(0) + "").matches();
	}

	/**
	 * 取uid的前8位作为前缀，uid不足时返回空串
	 */
	private String getPrefix(String uid) {
		if (!TextUtils.isEmpty(uid) && uid.length() > 8)
			return uid.substring(0, 8);
		return "";
	}

	@Override
	public String getAppKey() {
		// A uid of 8 characters or fewer yields an empty prefix, so the lookup runs on "". If
		// AccountInfoTools has no app key for the prefix, the prefix itself is returned.
		String prefix = getPrefix(getUid());
		String appkey = AccountInfoTools.getAppKey(prefix);
		if (TextUtils.isEmpty(appkey)) {
			appkey = prefix;
		}
		return appkey;
	}

	@Override
	public int getTribeRole() {
		// 1：群主，2：管理员，4：普通成员或未知
		int role = 4;
		// Any other role, including null, keeps the default 4.
		if ("host".equals(getRole())) {
			role = 1;
		} else if ("normal".equals(getRole())) {
			role = 4;
		} else if ("manager".equals(getRole())) {
			role = 2;
		}
		return role;
	}

	protected void setParcel(Parcel source) {
		// The reads must stay in the same order and types as writeToParcel, or fields shift.
		setUid(source.readString());
		setNick(source.readString());
		setRole(source.readString());
		setTribeId(source.readLong());
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(getUid());
		dest.writeString(getNick());
		dest.writeString(getRole());
		dest.writeLong(getTribeId());
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (!(o instanceof WXTribeMember))
			return false;
		WXTribeMember other = (WXTribeMember) o;
		// This member's uid must be non-null, since it is dereferenced here.
		return getTribeId() == other.getTribeId() && getUid().equals(other.getUid());
	}

	@Override
	public int hashCode() {
		int result = 1;
		// The cast keeps only the low 32 bits of the tribe id. Members that are equal still get
		// the same hash.
		result = 31 * result + (int) getTribeId();
		result = 31 * result + getUid().hashCode();
		return result;
	}

}
