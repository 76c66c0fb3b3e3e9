// Stand-in for the account-login SDK (com.ali.user.mobile) class RegionInfo: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.ali.user.mobile.register.adapter;

public class RegionInfo {

    public java.lang.String mCharacter;

    public boolean isDisplayLetter;

    public java.lang.String mRegionName;

    public java.lang.String mRegionNumber;

    public java.lang.String mDomain;

    public java.lang.String mRegularExpression;
}
