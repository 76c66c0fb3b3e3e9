package com.alibaba.wireless.v5.home.utils;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.wireless.adapter.IntentPackageAdapter;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.user.MultiLoginListener;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.v5.home.V5HomeActivity;
import com.taobao.login4android.constants.LoginConstants;

import java.util.HashMap;
import java.util.List;

/**
 * The v5 home page's account listener: login and logout callbacks are kept as flags and applied
 * to the home page on its next onResumed (the "my" tab, index 4, is dropped on logout, shown after
 * a login that the "my" tab asked for, and rebuilt after an account change). The same handling as
 * launch.home.utils.MultiAccountHandler, on the v5 home activity.
 */
public class MultiAccountHandler implements MultiLoginListener {
    private static final int TAB_MYALI = 4;

    private boolean isAccountLogin = false;
    private boolean isAccountLogout = false;
    private boolean isAccountChanged = false;
    /** Set by the home page when the "my" tab asked for the login. */
    public boolean isMyaliLogin = false;
    private int repeat = 0;

    @Override
    public void onCallback(int arg0, Bundle bundle) {
        // 3 is a logout, 1 a login; a logout of type CHANGE_ACCOUNT also marks an account change.
        if (arg0 == 3) {
            isAccountLogout = true;
            if (bundle != null && LoginConstants.LogoutType.CHANGE_ACCOUNT.getType()
                    .equals(bundle.getString("logoutType"))) {
                isAccountChanged = true;
            }
        } else if (arg0 == 1) {
            isAccountLogin = true;
            if (isAccountChanged) {
                Intent intent = new Intent(AppUtil.getApplication(), V5HomeActivity.class);
                intent.setAction("com.alibaba.wireless.ACCOUNT_CHANGED");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                IntentPackageAdapter.startActivity(AppUtil.getApplication(), intent);
            }
            reportAccounts();
        }
    }

    @Override
    public void failured() {
    }

    @Override
    public boolean isOnlyCallback() {
        return false;
    }

    @Override
    public void cancel() {
    }

    @Override
    public void success() {
    }

    @Override
    public void weedout() {
    }

    public void onResumed(final V5HomeActivity activity) {
        if (isAccountLogin || isAccountChanged || isAccountLogout) {
            Handler_.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    handleAccountChanged(activity);
                }
            });
        }
    }

    private void handleAccountChanged(V5HomeActivity activity) {
        if (!(isAccountChanged || isAccountLogout || isAccountLogin)) {
            return;
        }
        // Without the home view the flags stay set, so the next onResumed tries again.
        if (activity.getV5HomeBaseView() == null) {
            return;
        }
        int currentIndex = activity.getCurrentBar();
        if (isAccountLogout) {
            activity.removeMyali();
        }
        if (isAccountChanged && isAccountLogin) {
            if (currentIndex == TAB_MYALI) {
                // The "my" page of the old account is dropped and built again for the new one.
                activity.removeMyali();
                activity.myaliButtonClicked();
            }
        } else if (isMyaliLogin) {
            if (!TextUtils.isEmpty(LoginStorage.getInstance().getSid())) {
                activity.myaliButtonClicked("login");
            } else {
                repeat = 0;
                repeat2myali(activity);
            }
        } else if (currentIndex == TAB_MYALI && isAccountLogout) {
            activity.homeButtonClicked();
        }
        isMyaliLogin = false;
        isAccountChanged = false;
        isAccountLogin = false;
        isAccountLogout = false;
    }

    /** Waits for the session of the new login, checking every 100 ms at most four times. */
    private void repeat2myali(final V5HomeActivity home) {
        if (++repeat < 5) {
            Handler_.getInstance().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!TextUtils.isEmpty(LoginStorage.getInstance().getSid())) {
                        repeat = 0;
                        home.myaliButtonClicked("login");
                    } else {
                        repeat2myali(home);
                    }
                }
            }, 100);
        }
    }

    /**
     * 子账号列表上报
     */
    public static void reportAccounts() {
        AliThreadPool.runInBackground(new Runnable() {
            @Override
            public void run() {
                try {
                    List<String> alluserids = AliMemberHelper.getService().getAllAccountUserIds();
                    if (alluserids != null && alluserids.size() > 0) {
                        StringBuilder allIds = new StringBuilder();
                        for (int i = 0; i < alluserids.size(); i++) {
                            allIds.append(alluserids.get(i));
                            if (i < alluserids.size() - 1) {
                                allIds.append("@@");
                            }
                        }
                        HashMap<String, String> arg = new HashMap<>();
                        arg.put("ids", allIds.toString());
                        UTLog.customEvent("MultiAccountListEvent", arg);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
