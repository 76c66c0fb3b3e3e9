// Stand-in for the single-sign-on SDK (com.taobao.android.sso) class UserInfo: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.taobao.android.sso;

public class UserInfo {

    public java.lang.String mPhotoUrl;

    public java.lang.String mNick;

    public java.lang.String mShareApp;

    public java.lang.String mAccountType;

    public long mTokenTimestamp;

    public java.lang.String mSsoToken;
}
