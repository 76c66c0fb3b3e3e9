// Stand-in for the account-login SDK (com.ali.user.mobile) class RegistParam: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.ali.user.mobile.model;

public class RegistParam implements java.io.Serializable {

    public int registSite;

    public java.lang.Object regFrom;

    public java.lang.Object source;

    public java.lang.String registAccount;

    public java.lang.String token;
}
