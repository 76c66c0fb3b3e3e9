// Stand-in for the account-login SDK (com.ali.user.mobile) class MtopAccountCenterUrlResponseData: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.ali.user.mobile.rpc.h5;

public class MtopAccountCenterUrlResponseData {

    public java.lang.String h5Url;

    public java.lang.String errorMesssage;
}
