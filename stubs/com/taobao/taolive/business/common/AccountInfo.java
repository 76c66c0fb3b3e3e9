// Stand-in for the class com.taobao.taolive.business.common.AccountInfo of the live-room SDK (com.taobao.taolive): only the members that the app calls.
// The account shown with an appointment: its id, nick, texts, page and head image, and whether it is a verified (V) account.
package com.taobao.taolive.business.common;

public class AccountInfo {
    public long accountId;
    public String accountNick;
    public String accountDes;
    public String accountExplain;
    public String accountUrl;
    public String headImg;
    public boolean v;

    public AccountInfo() {
    }
}
