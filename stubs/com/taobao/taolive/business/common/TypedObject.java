// Stand-in for the class com.taobao.taolive.business.common.TypedObject of the live-room SDK (com.taobao.taolive): only the members that the app calls.
// Values set are kept; the rest answers defaults. It is Parcelable with its type tag, which subclasses' parcels
// begin with.
package com.taobao.taolive.business.common;

public class TypedObject implements android.os.Parcelable {
    public com.taobao.taolive.business.common.TypedObject.AccountDO accountDO;
    public int dataType;

    public TypedObject() {
    }

    public TypedObject(android.os.Parcel p0) {
        dataType = p0.readInt();
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(android.os.Parcel p0, int p1) {
        p0.writeInt(dataType);
    }

    public static class AccountDO {
        public java.lang.Object accountDes;
        public java.lang.Object accountExplain;
        public java.lang.Object accountId;
        public java.lang.Object accountNick;
        public java.lang.Object accountUrl;
        public java.lang.Object headImg;
        public java.lang.Object v;

        public AccountDO() {
        }
    }
}
