// Stand-in for the class com.taobao.taolive.business.common.AccountInfoEx of the live-room SDK (com.taobao.taolive): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.taolive.business.common;

public class AccountInfoEx {
    public java.lang.CharSequence accountDes;
    public java.lang.Object accountExplain;
    public java.lang.String accountId;
    public java.lang.String accountName;
    public com.taobao.taolive.business.common.TypedObject appointment;
    public java.lang.String backGroundImg;
    public long fansNum;
    public boolean follow;
    public java.lang.String headImg;
    public long hotsNum;
    public java.lang.CharSequence jumpUrl;
    public java.lang.String status;
    public java.lang.CharSequence strDes;
    public boolean subscribe;
    public boolean type;
    public java.lang.String typeLogo;
    public boolean v;
    public java.lang.Object wangwangLink;

    public AccountInfoEx() {
    }
}
