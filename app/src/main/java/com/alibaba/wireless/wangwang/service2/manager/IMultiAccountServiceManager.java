package com.alibaba.wireless.wangwang.service2.manager;

import com.alibaba.wireless.wangwang.service2.AccountStatus;
import com.alibaba.wireless.wangwang.service2.WWAccount;

import java.util.List;

/**
 * The accounts signed in to the wangwang service: one WWAccount per login id, the main one among
 * them, and the stored status of each.
 */
public interface IMultiAccountServiceManager {

    WWAccount getMainAccount();

    List<AccountStatus> getAllAccounts();

    void addOrUpdateOnlineStatus(String userId, int status);

    String getCurrentLogoutId();

    int getAccountUnreadNormalNum();

    int getAccountUnreadPointNum();

    void addOrUpdateAccount(WWAccount wwAccount);

    void resetAllAccountStatus();

    void deleteAccount(String userId);

    WWAccount getAccount(String loginId);

    boolean isExists(String loginId);

    void logoutAllAccount();

    void clearAllAccountRecentContact();

    boolean isMainAccount(String loginId);
}
