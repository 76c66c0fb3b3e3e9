// Stand-in for the class com.taobao.taolive.sdk.model.common.AccountInfo of the live-room SDK (com.taobao.taolive): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.taolive.sdk.model.common;

public class AccountInfo {
    public String accountId;
    public String accountName;
    public String headImg;

    public AccountInfo() {
    }
}
