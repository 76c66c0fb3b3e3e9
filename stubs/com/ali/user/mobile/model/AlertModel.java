// Stand-in for the account-login SDK (com.ali.user.mobile) class AlertModel: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.ali.user.mobile.model;

public class AlertModel {

    public java.lang.String title;

    public java.lang.String content;
}
