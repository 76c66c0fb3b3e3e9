// Stand-in for the account-login SDK (com.ali.user.mobile) class MtopCountryCodeContextResult: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.ali.user.mobile.model;

public class MtopCountryCodeContextResult {

    public java.lang.Object countrycodes;

    public java.lang.String sessionId;

    public java.lang.String mobile;

    public java.lang.Object defaultCountry;
}
