/*
 * Declares the member login service contract. It covers login-state and account-id queries,
 * several ways to start a login, logging out one or all accounts, and registering or removing
 * LoginListener objects. Implementations receive an IAliMemberAccountHandler through
 * setAccountHandler.
 */
package com.alibaba.wireless.user;

import android.app.Activity;
import android.content.Context;

import com.alibaba.wireless.core.Service;

import java.util.List;
import java.util.Map;

public interface AliMemberService extends Service {
    /**
     * The ENV_TYPE values do not follow declaration order: ONLINE is 3 and PRE is 2.
     */
    public static final int ENV_TYPE_DAILY = 1;
    public static final int ENV_TYPE_ONLINE = 3;
    public static final int ENV_TYPE_PRE = 2;
    /**
     * The LOGIN_TYPE values 1 and 2 are the same numbers as ENV_TYPE_DAILY and ENV_TYPE_PRE, so a
     * bare int does not show which set it belongs to.
     */
    public static final int LOGIN_TYPE_ALIBABA = 1;
    public static final int LOGIN_TYPE_TAOBAO = 2;

    public void addLoginListener(LoginListener loginListener);

    List<String> getAllAccountIds();

    List<String> getAllAccountUserIds();

    public String getLoginId();

    public String getSid();

    public String getUserId();

    public boolean isLogin();

    public boolean isLoginUrl(String str);

    boolean isSupportTaobao();

    public void login(Activity activity, int i);

    public void login(boolean z);

    public boolean loginAliPay();

    public void loginBySDK(boolean z);

    public boolean loginTaobao();

    public void loginWithParams(boolean z, Map<String, String> map);

    public void logout();

    public void logoutAll();

    public void openMultiLogin(Activity activity);

    public void removeLoginListener(LoginListener loginListener);

    void setAccountHandler(IAliMemberAccountHandler iAliMemberAccountHandler);

    public void showLoginUI(Context context);
}
