// Stand-in for the class com.taobao.taolive.business.common.TypedObject of the live-room SDK (com.taobao.taolive): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.taolive.business.common;

public class TypedObject {
    private final java.util.Map<String, Object> values = new java.util.HashMap<>();
    public com.taobao.taolive.business.common.TypedObject.AccountDO accountDO;
    public boolean dataType;

    public TypedObject() {
    }

    public TypedObject(android.os.Parcel p0) {
        values.put("arg0", p0);
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(android.os.Parcel p0, int p1) {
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
