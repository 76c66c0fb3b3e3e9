/*
 * Holds one recommended contact (id, nickname, phone hash, relation type, reason, recommend index
 * and avatar) so it can be passed between Android components as a Parcelable. writeToParcel writes
 * the seven fields in a fixed order, and CREATOR.createFromParcel reads them back in the same
 * order into a new instance, so the two sequences must be edited together. Only getContactId
 * transforms its field: it decodes the value through Base64Util on every call.
 */
package com.alibaba.mobileim.channel.itf.mimsc;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.wxlib.util.Base64Util;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class FriendRecommendItem implements Parcelable {

	/**
	 * Each field starts as the empty string, but createFromParcel overwrites every field with what
	 * the parcel holds, so a null written on one side comes back as null.
	 */
	private String contactId_ = "";
	private String nickName_ = "";
	private String phoneMd5_ = "";
	private int relationType_;
	private String reason_ = "";
	private String recommendIndex_ = "";
	private String avatar_ = "";

	static {
		ReportUtil.addClassCallTime(248148475);
		ReportUtil.addClassCallTime(1630535278);
	}

	public String getContactId() {
		// The getter and setContactId are not inverses: the setter stores its argument unchanged,
		// while this getter returns the value after fetchDecodeLongUserId.
		return Base64Util.fetchDecodeLongUserId(contactId_);
	}

	public void setContactId(String contactId_) {
		this.contactId_ = contactId_;
	}

	public String getNickName() {
		return nickName_;
	}

	public void setNickName(String nickName_) {
		this.nickName_ = nickName_;
	}

	public String getPhoneMd5() {
		return phoneMd5_;
	}

	public void setPhoneMd5(String phoneMd5_) {
		this.phoneMd5_ = phoneMd5_;
	}

	public int getRelationType() {
		return relationType_;
	}

	public void setRelationType(int relationType_) {
		this.relationType_ = relationType_;
	}

	public String getReason() {
		return reason_;
	}

	public void setReason(String reason_) {
		this.reason_ = reason_;
	}

	public String getRecommendIndex() {
		return recommendIndex_;
	}
	
	public void setRecommendIndex(String recommendIndex_) {
		this.recommendIndex_ = recommendIndex_;
	}

	public String getAvatar() {
		return avatar_;
	}

	public void setAvatar(String avatar_) {
		this.avatar_ = avatar_;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(contactId_);
		dest.writeString(nickName_);
		dest.writeString(phoneMd5_);
		// relationType_ is the only int in the parcel, so the readInt in createFromParcel must
		// stay between the phoneMd5_ and reason_ reads, or every later field shifts.
		dest.writeInt(relationType_);
		dest.writeString(reason_);
		dest.writeString(recommendIndex_);
		dest.writeString(avatar_);
	}

	public static final Parcelable.Creator<FriendRecommendItem> CREATOR = new Parcelable.Creator<FriendRecommendItem>() {

		@Override
		public FriendRecommendItem createFromParcel(Parcel source) {
			FriendRecommendItem friendRecommendItem = new FriendRecommendItem();
			friendRecommendItem.contactId_ = source.readString();
			friendRecommendItem.nickName_ = source.readString();
			friendRecommendItem.phoneMd5_ = source.readString();
			friendRecommendItem.relationType_ = source.readInt();
			friendRecommendItem.reason_ = source.readString();
			friendRecommendItem.recommendIndex_ = source.readString();
			friendRecommendItem.avatar_ = source.readString();
			return friendRecommendItem;
		}

		@Override
		public FriendRecommendItem[] newArray(int size) {
			return new FriendRecommendItem[size];
		}
	};
}
