// Stand-in for the account-login SDK (com.ali.user.mobile) class RegistParam: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.ali.user.mobile.model;

// Parcelable as the SDK's class is: toRegist hands it on as the register page's "registParam" extra.
public class RegistParam implements android.os.Parcelable {

    public int registSite;

    public java.lang.Object regFrom;

    public java.lang.Object source;

    public java.lang.String registAccount;

    public java.lang.String token;

    public RegistParam() {
    }

    protected RegistParam(android.os.Parcel in) {
        registSite = in.readInt();
        regFrom = in.readValue(RegistParam.class.getClassLoader());
        source = in.readValue(RegistParam.class.getClassLoader());
        registAccount = in.readString();
        token = in.readString();
    }

    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        dest.writeInt(registSite);
        dest.writeValue(regFrom);
        dest.writeValue(source);
        dest.writeString(registAccount);
        dest.writeString(token);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final android.os.Parcelable.Creator<RegistParam> CREATOR = new android.os.Parcelable.Creator<RegistParam>() {
        @Override
        public RegistParam createFromParcel(android.os.Parcel in) {
            return new RegistParam(in);
        }

        @Override
        public RegistParam[] newArray(int size) {
            return new RegistParam[size];
        }
    };
}
