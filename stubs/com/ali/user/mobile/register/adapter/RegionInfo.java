// Stand-in for the account-login SDK (com.ali.user.mobile) class RegionInfo: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.ali.user.mobile.register.adapter;

public class RegionInfo {

    public java.lang.Object mCharacter;

    public java.lang.Object isDisplayLetter;

    public java.lang.Object mRegionName;

    public java.lang.Object mRegionNumber;

    public java.lang.Object mDomain;

    public java.lang.Object mRegularExpression;
}
