// Stand-in for the login4android login SDK class AccountListItem: one row of the account centre's
// list (its name, its value, and what a tap does: sdkAction with its scene or url).
package com.taobao.login4android.membercenter.account;

public class AccountListItem {
    public String name;
    public String value;
    public String sdkAction;
    public String scene;
    public String url;
}
