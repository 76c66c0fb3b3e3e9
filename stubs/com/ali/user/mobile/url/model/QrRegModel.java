// Stand-in for the account-login SDK (com.ali.user.mobile) class QrRegModel: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.ali.user.mobile.url.model;

public class QrRegModel {

    public boolean shopId;

    public java.lang.Object qrCodeSize;
}
