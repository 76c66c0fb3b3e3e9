/*
 * Stores and reads login history: lists saved accounts with a decode key, fetches the last login,
 * deletes one or all entries, and saves an entry with or without a havanaId.
 */
package com.ali.user.mobile.login.history;

import com.ali.user.mobile.rpc.HistoryAccount;
import com.ali.user.mobile.rpc.LoginHistory;

import java.util.List;

public interface LoginHistoryManager {
    // 获取历史账号列表
    List<HistoryAccount> getHistoryList(String decodeKey);

    // 获取最后一个登录的账号
    LoginHistory getLoginHistory();

    int deleteLoginHistory(long id);

    int deleteAllLoginHistory();

    void saveHistory(HistoryAccount historyAccount, String havanaId);

    void saveHistoryWithNoSalt(HistoryAccount historyAccount);
}
