/*
 * Keeps one process-wide map from user ID to an integer identity, created eagerly in the static
 * initializer and reached through getInstance.
 */
package com.alibaba.mobileim.lib.presenter.account;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;

public class AccountIdentityMap {
    private static AccountIdentityMap instance;
    private HashMap<String, Integer> map = new HashMap<>();

    static {
        ReportUtil.addClassCallTime(730563404);
        instance = new AccountIdentityMap();
    }

    public static AccountIdentityMap getInstance() {
        return instance;
    }

    public void put(String userId, Integer identity) {
        map.put(userId, identity);
    }

    public int get(String userId) {
        Integer ret = map.get(userId);
        // Any user ID never put, including null, reads as 1.
        return ret == null ? 1 : ret;
    }
}
