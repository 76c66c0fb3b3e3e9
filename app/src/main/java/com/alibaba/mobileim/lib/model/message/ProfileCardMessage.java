/*
 * Message holding a profile card for a user or a shop, with avatar, display name, signature, user
 * id, shop id and profile type. These are set and read through the overridden card interface
 * methods. When the message is turned into ContentValues, getContentValues replaces the content
 * column with the card fields packed by ProfileCardMessagePacker. The stored content therefore
 * reflects these fields at that moment.
 */
package com.alibaba.mobileim.lib.model.message;

import android.content.ContentValues;

import com.alibaba.mobileim.channel.message.profilecard.IProfileCardMsg;
import com.alibaba.mobileim.channel.message.profilecard.IProfileCardPackerMessage;
import com.alibaba.mobileim.channel.message.profilecard.ProfileCardMessagePacker;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class ProfileCardMessage extends Message implements IProfileCardMsg,
        IProfileCardPackerMessage {

    private static final long serialVersionUID = -5957992891051877995L;

    static {
        ReportUtil.addClassCallTime(2077945134);
        ReportUtil.addClassCallTime(712913279);
        ReportUtil.addClassCallTime(-1371673313);
    }

    /**
     * Values for mProfileType. An unset type is 0, the same as PROFILE_USER.
     */
    public static class PROFILE_CARD_TYPE {
        public static final int PROFILE_USER = 0;
        public static final int PROFILE_SHOP = 1;

        static {
            ReportUtil.addClassCallTime(-261899811);
        }
    }

    private String mShopId;
    private String mUserId;
    private String mShowName;
    private String mAvatarUrl;
    private String mSignature;
    private int mProfileType;

    @Override
    public void setProfileCardAvatarUrl(String url) {
        mAvatarUrl = url;
    }

    @Override
    public void setProfileCardShowName(String name) {
        mShowName = name;
    }

    @Override
    public void setProfileCardSignature(String signature) {
        mSignature = signature;
    }

    @Override
    public void setProfileCardUserId(String id) {
        mUserId = id;
    }

    @Override
    public void setProfileType(int type) {
        mProfileType = type;
    }

    @Override
    public void setShopId(String id) {
        mShopId = id;
    }

    @Override
    public String getProfileCardAvatarUrl() {
        return mAvatarUrl;
    }

    @Override
    public String getProfileCardShowName() {
        return mShowName;
    }

    @Override
    public String getProfileCardSignature() {
        return mSignature;
    }

    @Override
    public String getProfileCardUserId() {
        return mUserId;
    }

    @Override
    public int getProfileType() {
        return mProfileType;
    }

    @Override
    public String getShopId() {
        return mShopId;
    }

	/**
	 * Takes the base values and overwrites only the content column. The packer is built from this
	 * message at call time, so the card fields must be set before this is called.
	 */
	@Override
	public ContentValues getContentValues() {
		 ContentValues values = super.getContentValues();
		 values.put("content", new ProfileCardMessagePacker(this).packData());
		 return values;
	}
}
