/*
 * Records login and logout callbacks in boolean flags and applies their effect on the home screen
 * later, when the activity resumes. onCallback sets the flags, with code 3 for a logout that may
 * be part of an account change and code 1 for a login. After such a change, a login restarts
 * V5HomeActivity with an account-changed action, and every login reports the account list.
 * onResumed posts handleAccountChanged through Handler_. That method strips the Myali parts on
 * logout, picks the tab to show and then clears all flags. isMyaliLogin is public and only cleared
 * here; when it is set, a missing session id makes repeat2myali poll for one before showing tab 4.
 */
package com.alibaba.wireless.launch.home.utils;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.adapter.IntentPackageAdapter;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.launch.home.V5HomeActivity;
import com.alibaba.wireless.launch.home.bar.HomeBarView;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.user.MultiLoginListener;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;
import com.taobao.login4android.constants.LoginConstants;

import java.util.HashMap;
import java.util.List;

public class MultiAccountHandler implements MultiLoginListener {
    private static transient ISurgeon $surgeonFlag;
    /**
     * These flags are set by onCallback and cleared together by handleAccountChanged, so they hold
     * the events since the last handled resume.
     */
    private boolean isAccountLogin = false;
    private boolean isAccountLogout = false;
    private boolean isAccountChanged = false;
    public boolean isMyaliLogin = false;
    /**
     * Counts polling attempts in repeat2myali; it is reset to 0 before each polling run and on
     * success.
     */
    private int repeat = 0;

    @Override
    public void onCallback(int arg0, Bundle bundle) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[] {this, arg0, bundle});
            return;
        }
        if (arg0 == 3) {
            isAccountLogout = true;
            // Comparing from the constant side keeps a missing logoutType, or a null string, from
            // throwing.
            if (bundle != null && LoginConstants.LogoutType.CHANGE_ACCOUNT.getType()
                .equals(bundle.getString("logoutType"))) {
                isAccountChanged = true;
            }
        } else if (arg0 == 1) {
            isAccountLogin = true;
            // FLAG_ACTIVITY_NEW_TASK is needed because the start uses the application context, and
            // CLEAR_TOP removes activities above an existing home instance. isAccountChanged stays
            // set for handleAccountChanged.
            if (isAccountChanged) {
                Intent intent = new Intent(AppUtil.getApplication(), V5HomeActivity.class);
                intent.setAction("com.alibaba.wireless.ACCOUNT_CHANGED");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                IntentPackageAdapter.startActivity(AppUtil.getApplication(), intent);
            }
            // Reporting runs on every login event, not only after an account change.
            reportAccounts();
        }
    }

    /**
     * failured, cancel, success and weedout only offer the call to $surgeonFlag and otherwise do
     * nothing.
     */
    @Override
    public void failured() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[] {this});
        }

    }

    @Override
    public boolean isOnlyCallback() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (Boolean)surgeon.surgeon$dispatch("6", new Object[] {this});
        }
        return false;
    }

    @Override
    public void cancel() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[] {this});
        }

    }

    @Override
    public void success() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[] {this});
        }

    }

    @Override
    public void weedout() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[] {this});
        }

    }

    public void onResumed(final V5HomeActivity activity) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[] {this, activity});
            return;
        }
        // Nothing is posted when no flag is set. The work runs later through Handler_ rather than
        // inside this call.
        if (isAccountLogin || isAccountChanged || isAccountLogout) {
            Handler_.getInstance().post(new Runnable() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public void run() {
                    ISurgeon surgeon1 = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon1, "1")) {
                        surgeon1.surgeon$dispatch("1", new Object[] {this});
                        return;
                    }
                    handleAccountChanged(activity);
                }
            });
        }
    }

    private void handleAccountChanged(V5HomeActivity activity) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[] {this, activity});
            return;
        }
        // The flags are checked again because an earlier posted run may already have cleared them.
        if (isAccountChanged || isAccountLogout || isAccountLogin) {
            // Without the base view no tab can be read, so the method returns with the flags still
            // set, and they are handled on a later resume.
            if (activity.mV5HomeBaseView == null) {
                return;
            }
            int currentIndex = activity.mV5HomeBaseView.getCurrentTab();
            if (isAccountLogout) {
                activity.removeMyali();
                View view = activity.findViewById(R.id.v5_home_bar);
                if (view instanceof HomeBarView) {
                    ((HomeBarView)view).clearMyali();
                }
            }
            // 账号变动在顶部个性化, 先跳转
            if (isAccountChanged && isAccountLogin) {
                // Setting mCurrentIndex to -1 makes the fragment manager's current index differ
                // from 4 before showHomeTab(4) is called.
                if (currentIndex == 4) {
                    activity.mV5HomeBaseView.fragmentManager.mCurrentIndex = -1;
                    activity.showHomeTab(4);
                }
            } else if (isMyaliLogin) {
                // With a session id already present, tab 4 opens with "login" at once; otherwise
                // polling starts again from repeat 0.
                if (!TextUtils.isEmpty(LoginStorage.getInstance().getSid())) {
                    activity.showHomeTab(4, "login");
                } else {
                    repeat = 0;
                    repeat2myali(activity);
                }
                // 退出后, 且当前tab在我的绿标,就返回首页
            } else {
                if (currentIndex == 4 && isAccountLogout) {
                    activity.showHomeTab(0);
                }
            }
            // All flags, isMyaliLogin included, are cleared after one pass, so each event is acted
            // on once.
            isMyaliLogin = false;
            isAccountChanged = false;
            isAccountLogin = false;
            isAccountLogout = false;
        }
    }

    private void repeat2myali(final V5HomeActivity home) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[] {this, home});
            return;
        }
        // Because of the pre-increment, repeat values 1 to 4 each post a retry. Starting from 0,
        // at most four checks therefore run 100 ms apart, and polling then stops without showing
        // the tab.
        if (++repeat < 5) {
            Handler_.getInstance().postDelayed(new Runnable() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public void run() {
                    ISurgeon surgeon1 = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon1, "1")) {
                        surgeon1.surgeon$dispatch("1", new Object[] {this});
                        return;
                    }
                    if (!TextUtils.isEmpty(LoginStorage.getInstance().getSid())) {
                        repeat = 0;
                        // The counter is reset on success, so a later polling run again gets its
                        // full number of attempts.
                        home.showHomeTab(4, "login");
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
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[0]);
            return;
        }

        // The account list is fetched on a background pool thread, not on the caller's thread.
        AliThreadPool.runInBackground(new Runnable() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void run() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[] {this});
                    return;
                }
                try {
                    List<String> alluserids = AliMemberHelper.getService().getAllAccountUserIds();
                    // Ids are joined with "@@", so [a, b, c] gives "a@@b@@c". A null or empty list
                    // sends no event.
                    if (alluserids != null && alluserids.size() > 0) {
                        StringBuffer allIds = new StringBuffer();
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
