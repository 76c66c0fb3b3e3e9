/*
 * A MessageItem that also holds profile card data (user id, avatar URL, signature, show name, shop
 * id and profile type), read and written by the profile card packers through the card interfaces.
 * For Parcel transport, writeToParcel appends its six fields after the parent's. setParcel reads
 * them back in the same order after the parent's, so both must change together.
 */
package com.alibaba.mobileim.channel.message.profilecard;

import android.os.Parcel;

import com.alibaba.mobileim.channel.message.MessageItem;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class ProfileMessageItem extends MessageItem implements IProfileCardMsg,IProfileCardPackerMessage {
	private String profileCardUserId = "";
	private String profileCardAvatar = "";
	private String profileCardSignature = "";
	private String profileCardShowName = "";
	/**
	 * Unlike the four text fields above, this one starts as null, not "", until set.
	 */
	private String shopId;
	private int profileType;

	static {
		ReportUtil.addClassCallTime(1434749763);
		ReportUtil.addClassCallTime(712913279);
		ReportUtil.addClassCallTime(-1371673313);
	}

	/**
	 * Fields keep their initial values until a packer's unpackData or setParcel fills them.
	 */
	public ProfileMessageItem() {
	}

	public ProfileMessageItem(long msgId) {
		super(msgId);
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The parent's fields go first because setParcel calls super.setParcel before reading
		// these.
		super.writeToParcel(dest, flags);
		dest.writeString(profileCardUserId);
		dest.writeString(profileCardAvatar);
		dest.writeString(profileCardSignature);
		dest.writeString(profileCardShowName);
		dest.writeString(shopId);
		dest.writeInt(profileType);
	}

    @Override
    public void setProfileCardUserId(String id){
        this.profileCardUserId = id;
    }

    @Override
    public void setProfileCardAvatarUrl(String url){
        this.profileCardAvatar = url;
    }

    @Override
    public void setProfileCardSignature(String signature){
        this.profileCardSignature = signature;
    }

    @Override
    public void setProfileCardShowName(String showName){
        this.profileCardShowName = showName;
    }

    @Override
    public String getProfileCardUserId() {
        return profileCardUserId;
    }

    @Override
    public String getProfileCardAvatarUrl() {
        return profileCardAvatar;
    }

    @Override
    public String getProfileCardSignature() {
        return profileCardSignature;
    }

    @Override
    public String getProfileCardShowName() {
        return profileCardShowName;
    }

	public String getShopId() {
		return shopId;
	}

	public void setShopId(String shopId) {
		this.shopId = shopId;
	}

	@Override
	public int getProfileType() {
		return profileType;
	}

	@Override
	public void setProfileType(int profileType) {
		this.profileType = profileType;
	}

	@Override
	protected void setParcel(Parcel in) {
		super.setParcel(in);
		// Reads in writeToParcel's order: user id, avatar, signature, show name, shop id, then
		// profile type.
		profileCardUserId = in.readString();
		profileCardAvatar = in.readString();
		profileCardSignature = in.readString();
		profileCardShowName = in.readString();
		shopId = in.readString();
		profileType = in.readInt();
	}

}
