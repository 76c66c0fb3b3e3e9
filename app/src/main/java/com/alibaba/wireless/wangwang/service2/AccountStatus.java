/*
 * Holds one account's user id, main-account flag and online state, where onlineStatus takes one of
 * the STATUS_ values; newInstance builds a main account that starts online.
 */
package com.alibaba.wireless.wangwang.service2;

import java.io.Serializable;

public class AccountStatus implements Serializable {

    public String userId;
    public boolean isMainAccount;
    public int onlineStatus = STATUS_ONLINE;

    /**
     * 新建一份AccountStatus
     */
    public static AccountStatus newInstance(String loginId) {
        AccountStatus accountStatus = new AccountStatus();
        accountStatus.isMainAccount = true;
        accountStatus.userId = loginId;
        accountStatus.onlineStatus = STATUS_ONLINE;
        return accountStatus;
    }
    /**
     * 在线的
     */
    public static int STATUS_ONLINE = 0;
    /**
     * 离线的
     */
    public static int STATUS_OFFLINE = 1;

    /**
     * A third state besides online and offline; WWAccount.isWantLogin treats only STATUS_ONLINE as
     * wanting login.
     */
    public static int STATUS_NO_LOGIN = 2;

}
