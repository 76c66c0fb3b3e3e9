// Stand-in for the class com.taobao.taolive.business.common.AccountInfoEx of the live-room SDK (com.taobao.taolive): only the members that the app calls.
// Values set are kept; the rest answers defaults. It travels in a Parcel (LiveDetailResponse writes it)
// with its string, number and flag fields.
package com.taobao.taolive.business.common;

public class AccountInfoEx implements android.os.Parcelable {
    public java.lang.String accountDes;
    public java.lang.String accountExplain;
    public java.lang.String accountId;
    public java.lang.String accountName;
    public com.taobao.taolive.business.common.VideoAppointmentItem appointment;
    public java.lang.String backGroundImg;
    public long fansNum;
    public boolean follow;
    public java.lang.String headImg;
    public long hotsNum;
    public java.lang.String jumpUrl;
    public java.lang.String status;
    public java.lang.String strDes;
    public boolean subscribe;
    public boolean type;
    public java.lang.String typeLogo;
    public boolean v;
    public java.lang.String wangwangLink;

    public AccountInfoEx() {
    }

    protected AccountInfoEx(android.os.Parcel in) {
        accountId = in.readString();
        accountName = in.readString();
        backGroundImg = in.readString();
        headImg = in.readString();
        status = in.readString();
        typeLogo = in.readString();
        fansNum = in.readLong();
        hotsNum = in.readLong();
        boolean[] flags = new boolean[4];
        in.readBooleanArray(flags);
        follow = flags[0];
        subscribe = flags[1];
        type = flags[2];
        v = flags[3];
    }

    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        dest.writeString(accountId);
        dest.writeString(accountName);
        dest.writeString(backGroundImg);
        dest.writeString(headImg);
        dest.writeString(status);
        dest.writeString(typeLogo);
        dest.writeLong(fansNum);
        dest.writeLong(hotsNum);
        dest.writeBooleanArray(new boolean[]{follow, subscribe, type, v});
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AccountInfoEx> CREATOR = new Creator<AccountInfoEx>() {
        @Override
        public AccountInfoEx createFromParcel(android.os.Parcel in) {
            return new AccountInfoEx(in);
        }

        @Override
        public AccountInfoEx[] newArray(int size) {
            return new AccountInfoEx[size];
        }
    };
}
