// Stand-in for the account-login SDK (com.ali.user.mobile) class RegionInfo: a region (name, code, domain, phone check pattern) that pages pass to each other in intents (putExtra / getParcelableExtra("region")), hence Parcelable; only the members the app calls.
package com.ali.user.mobile.model;

public class RegionInfo implements android.os.Parcelable {

    public java.lang.String name;

    public java.lang.String code;

    public java.lang.String domain;

    public java.lang.String checkPattern;

    public java.lang.String mRegionName;

    public java.lang.String mRegionNumber;

    public java.lang.String mDomain;

    public RegionInfo() {
    }

    protected RegionInfo(android.os.Parcel in) {
        name = in.readString();
        code = in.readString();
        domain = in.readString();
        checkPattern = in.readString();
        mRegionName = in.readString();
        mRegionNumber = in.readString();
        mDomain = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(code);
        dest.writeString(domain);
        dest.writeString(checkPattern);
        dest.writeString(mRegionName);
        dest.writeString(mRegionNumber);
        dest.writeString(mDomain);
    }

    public static final android.os.Parcelable.Creator<RegionInfo> CREATOR = new android.os.Parcelable.Creator<RegionInfo>() {
        @Override
        public RegionInfo createFromParcel(android.os.Parcel in) {
            return new RegionInfo(in);
        }

        @Override
        public RegionInfo[] newArray(int size) {
            return new RegionInfo[size];
        }
    };
}
