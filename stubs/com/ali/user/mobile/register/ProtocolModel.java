// Stand-in for the account-login SDK (com.ali.user.mobile) class ProtocolModel: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.ali.user.mobile.register;

public class ProtocolModel {

    public java.lang.Object protocolTitle;

    public java.lang.Object protocolItems;

    public java.lang.Object protocolItemColor;
}
