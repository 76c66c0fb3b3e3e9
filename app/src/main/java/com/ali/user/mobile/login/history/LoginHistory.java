/*
 * Holds one remembered login (account, type, time and head image) and converts lists of them to
 * and from the HistoryAccount rows that a history list displays. Identity rests only on account
 * and type, so entries that differ only in loginTime or headImg count as the same. That is what
 * lets an entry rebuilt by of, with time 0, match its stored original.
 */
package com.ali.user.mobile.login.history;

import com.ali.user.mobile.rpc.HistoryAccount;

import java.util.ArrayList;
import java.util.List;

public class LoginHistory {
    public final static String TYPE_TAOBAO = "taobao";
    public final static String TYPE_ALIPAY = "alipay";

    public String loginAccount;
    public long loginTime;
    public String loginType;
    public String headImg;

    /**
     * Mixes only the two fields that equals compares, so equal entries always hash alike; with
     * both fields null the result is 31 * (31 * 1 + 0) + 0 = 961.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((loginAccount == null) ? 0 : loginAccount.hashCode());
        result = prime * result + ((loginType == null) ? 0 : loginType.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // The classes must match exactly, so a subclass instance is never equal to a LoginHistory.
        if (getClass() != obj.getClass())
            return false;
        LoginHistory other = (LoginHistory) obj;
        if (loginAccount == null) {
            if (other.loginAccount != null)
                return false;
        } else if (!loginAccount.equals(other.loginAccount))
            return false;
        if (loginType == null) {
            if (other.loginType != null)
                return false;
        } else if (!loginType.equals(other.loginType))
            return false;
        return true;
    }

    @Override
    public String toString() {
        //just return the account.
        return loginAccount;
    }

    public LoginHistory() {}

    public LoginHistory(String loginAccount, long loginTime, String loginType, String headImg) {
        this.loginAccount = loginAccount;
        this.loginTime = loginTime;
        this.loginType = loginType;
        this.headImg = headImg;
    }

    /**
     * The entries as the login history list (LoginHistoryAdapter) shows them: the account as the user's input name; null stays null.
     */
    public static List<HistoryAccount> toHistoryAccounts(List<LoginHistory> histories) {
        if (histories == null) {
            return null;
        }
        List<HistoryAccount> accounts = new ArrayList<HistoryAccount>();
        // An empty list yields an empty list, and loginTime is not carried into the
        // HistoryAccount.
        for (LoginHistory history : histories) {
            HistoryAccount account = new HistoryAccount();
            account.userInputName = history.loginAccount;
            account.loginType = history.loginType;
            account.headImg = history.headImg;
            accounts.add(account);
        }
        return accounts;
    }

    /**
     * The entry of a row of that list.
     */
    public static LoginHistory of(HistoryAccount account) {
        // loginTime is not available from the row and is set to 0, which does not affect equality.
        return new LoginHistory(account.userInputName, 0, account.loginType, account.headImg);
    }

}
