// Stand-in for the account-login SDK (com.ali.user.mobile) class RegionInfo: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.ali.user.mobile.model;

public class RegionInfo implements java.io.Serializable {

    public java.lang.String name;

    public java.lang.String code;

    public java.lang.String domain;

    public java.lang.String checkPattern;

    public java.lang.String mRegionName;

    public java.lang.String mRegionNumber;

    public java.lang.String mDomain;
}
