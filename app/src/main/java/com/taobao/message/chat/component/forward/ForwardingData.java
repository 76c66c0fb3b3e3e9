/*
 * Holds one forward target with its display names, ids, avatar and contact type, and carries it
 * between components as a Parcelable or Serializable object. The Parcel constructor reads fields
 * in exactly the order writeToParcel writes them, so the two must be changed together. Identity
 * rests on userId alone: equals and hashCode ignore every other field.
 */
package com.taobao.message.chat.component.forward;

import android.os.Parcel;
import android.os.Parcelable;

import com.taobao.message.kit.util.TextUtils;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.ConversationIdentifier;

import java.io.Serializable;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ForwardingData implements Parcelable, IMTOPDataObject, Serializable {

    public static final String DEFAULT_IMG_HEAD_URL = "https://gw.alicdn.com/mt/TB1uLAxeAPoK1RjSZKbXXX1IXXa-144-144.png";

    /**
     * 会话标识
     */
    private ConversationIdentifier conversationIdentifier;

    /**
     * 昵称
     */
    private String nickName;

    /**
     * 好友姓名
    */
    private String name;

    private String CcCode;

    /**
     * contact type
     */
    private int contactType = 1;
    /**
     * head icon url
     */
    private String headUrl;

    /**
     * 会话code
     */
    private String mConversationCode;

    /**
     * 是否最近
     */
    private boolean isRecent;

    /**
     * UserId
     */
    private String userId;

    /**
     * 子消息类型，默认0
     */
    private int bizSubId;

    private String phoneNum;

    private String userType;

    /**
     * updateTime and headIcon are not in writeToParcel, so a copy rebuilt from a Parcel holds 0
     * for both; conversationIdentifier and mConversationCode are not carried either and come back
     * null.
     */
    private long updateTime;

    private String TaoFriendName;

    private String AlternateFiled1;
    private String AlternateFiled2;
    private String AlternateFiled3;
    private String AlternateFiled4;
    private int headIcon;
    private String bizType;

    /**
     * Null on a copy made from a Parcel until it is set again.
     */
    public ConversationIdentifier getConversationIdentifier() {
        return conversationIdentifier;
    }

    public void setConversationIdentifier(ConversationIdentifier conversationIdentifier) {
        this.conversationIdentifier = conversationIdentifier;
    }

    public void setConversationCode(String conversationCode) {
        mConversationCode = conversationCode;
    }


    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getBizSubId() {
        return bizSubId;
    }

    public void setBizSubId(int bizSubId) {
        this.bizSubId = bizSubId;
    }

    public String getTaoFriendName() {
        return TaoFriendName;
    }

    public void setTaoFriendName(String taoFriendName) {
        TaoFriendName = taoFriendName;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isRecent() {
        return isRecent;
    }

    public void setIsRecent(boolean recent) {
        isRecent = recent;
    }

    /**
     * Falls back to DEFAULT_IMG_HEAD_URL when TextUtils.isEmpty reports headUrl empty, so callers
     * get a non-empty URL.
     */
    public String getHeadUrl() {
        if (TextUtils.isEmpty(headUrl)) {
            return DEFAULT_IMG_HEAD_URL;
        }
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public int getContactType() {
        return contactType;
    }

    public void setContactType(int contactType) {
        this.contactType = contactType;
    }

    public String getCcCode() {
        return CcCode;
    }

    public void setCcCode(String ccCode) {
        CcCode = ccCode;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public String getAlternateFiled4() {
        return AlternateFiled4;
    }

    public void setAlternateFiled4(String alternateFiled4) {
        AlternateFiled4 = alternateFiled4;
    }

    public String getAlternateFiled3() {
        return AlternateFiled3;
    }

    public void setAlternateFiled3(String alternateFiled3) {
        AlternateFiled3 = alternateFiled3;
    }

    public String getAlternateFiled2() {
        return AlternateFiled2;
    }

    public void setAlternateFiled2(String alternateFiled2) {
        AlternateFiled2 = alternateFiled2;
    }

    public String getAlternateFiled1() {
        return AlternateFiled1;
    }

    public void setAlternateFiled1(String alternateFiled1) {
        AlternateFiled1 = alternateFiled1;
    }

    public int getHeadIcon() {
        return headIcon;
    }

    public void setHeadIcon(int headIcon) {
        this.headIcon = headIcon;
    }

    public String getBizType() {
        // An explicit non-empty bizType wins; otherwise the conversation identifier's biz type is
        // turned into a string by concatenation, so this path needs conversationIdentifier to be
        // set.
        return TextUtils.isEmpty(bizType) ? "" + conversationIdentifier.getBizType() : bizType;
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    /**
     * For callers that fill the object through setters; contactType starts at 1 and everything
     * else at its default.
     */
    public ForwardingData() {
    }

    /**
     * Reads fields in the same order writeToParcel writes them. Any new field must go in at the
     * same position in both methods, or every later value shifts into the wrong field.
     */
    protected ForwardingData(Parcel in) {
        name = in.readString();
        nickName = in.readString();
        headUrl = in.readString();
        userId = in.readString();
        bizSubId = in.readInt();
        CcCode = in.readString();
        // isRecent travels as one byte: 1 for true, 0 for false.
        isRecent = in.readByte() != 0;
        userType = in.readString();
        phoneNum = in.readString();
        TaoFriendName = in.readString();
        contactType = in.readInt();
        AlternateFiled1 = in.readString();
        AlternateFiled2 = in.readString();
        AlternateFiled3 = in.readString();
        AlternateFiled4 = in.readString();
        bizType = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(nickName);
        dest.writeString(headUrl);
        dest.writeString(userId);
        dest.writeInt(bizSubId);
        dest.writeString(CcCode);
        dest.writeByte(isRecent ? (byte) 1 : (byte) 0);
        dest.writeString(userType);
        dest.writeString(phoneNum);
        dest.writeString(TaoFriendName);
        dest.writeInt(contactType);
        dest.writeString(AlternateFiled1);
        dest.writeString(AlternateFiled2);
        dest.writeString(AlternateFiled3);
        dest.writeString(AlternateFiled4);
        dest.writeString(bizType);
    }

    @Override
    public int describeContents() {
        // Nothing special such as a file descriptor is written, so no content flags are set.
        return 0;
    }

    /**
     * Required by Parcelable; Android uses it to rebuild single instances and arrays from a
     * Parcel.
     */
    public static final Creator<ForwardingData> CREATOR = new Creator<ForwardingData>() {
        @Override
        public ForwardingData createFromParcel(Parcel in) {
            return new ForwardingData(in);
        }

        @Override
        public ForwardingData[] newArray(int size) {
            return new ForwardingData[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (!(o instanceof ForwardingData)) {
            return false;
        }
        ForwardingData fd = (ForwardingData) o;
        // Two objects match only when userId is non-null and equal; with a null userId an object
        // equals only itself.
        return null != userId && userId.equals(fd.userId);
    }

    @Override
    public int hashCode() {
        // Matches equals: a null userId falls back to the identity hash, so such objects still act
        // as distinct hash keys.
        return null == userId ? super.hashCode() : userId.hashCode();
    }
}
