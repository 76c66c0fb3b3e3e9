// Stand-in for the account-login SDK (com.ali.user.mobile) class MeizuBindHistory: the list of bound accounts that SecurityGuardManagerWraper keeps as JSON (only the members the app uses).
package com.ali.user.mobile.rpc;

public class MeizuBindHistory {

    public java.util.List<MeizuBindAccount> meizuBindHistory;
}
