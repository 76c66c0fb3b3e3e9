// Stand-in for the account-login SDK (com.ali.user.mobile) class OceanRegisterParam: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.ali.user.mobile.register.model;

public class OceanRegisterParam {

    public java.util.Map<java.lang.String, java.lang.String> externParams;

    public java.lang.Object loginSourcePage;

    public java.lang.Object loginSourceSpm;

    public java.lang.Object loginSourceType;

    public java.lang.String traceId;
}
