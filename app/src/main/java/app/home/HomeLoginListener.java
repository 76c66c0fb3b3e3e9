package app.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.adapter.IntentPackageAdapter;
import com.alibaba.wireless.launch.home.V5HomeActivity;
import com.alibaba.wireless.launch.home.bar.HomeBarView;
import com.alibaba.wireless.user.MemberServiceHolder;
import com.alibaba.wireless.user.MultiLoginListener;
import com.alibaba.wireless.user.UserInfoManager;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;
import com.taobao.login4android.constants.LoginConstants;

import logging.TaskExecutor2;

import java.util.HashMap;
import java.util.List;

public final class HomeLoginListener implements MultiLoginListener {
    private static transient ISurgeon $surgeonFlag;
    public boolean loggedIn = false;
    public boolean loggedOut = false;
    public boolean accountChanged = false;
    public boolean loginPending = false;
    public int retryCount = 0;

    public static void applyLoginState(HomeLoginListener homeLoginListener, V5HomeActivity v5HomeActivity) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "8")) {
            iSurgeon.surgeon$dispatch("8", new Object[]{homeLoginListener, v5HomeActivity});
            return;
        }
        // Nothing happens, and no flags are cleared, until some login event is recorded and the
        // home view exists.
        if ((homeLoginListener.accountChanged || homeLoginListener.loggedOut || homeLoginListener.loggedIn) && v5HomeActivity.mV5HomeBaseView != null) {
            int currentBarIndex = v5HomeActivity.mV5HomeBaseView.getCurrentBarIndex();
            if (homeLoginListener.loggedOut) {
                // On logout, the personal section is removed both from the activity and from the
                // bar view.
                v5HomeActivity.removeMyali();
                View findViewById = v5HomeActivity.findViewById(R.id.v5_home_bar);
                if (findViewById instanceof HomeBarView) {
                    ((HomeBarView) findViewById).clearMyali();
                }
            }
            // An account switch that has completed re-creates tab 4 only if it is showing;
            // resetting currentIndex to -1 forces showHomeTab to rebuild it instead of treating it
            // as already selected.
            if (homeLoginListener.accountChanged && homeLoginListener.loggedIn) {
                if (currentBarIndex == 4) {
                    v5HomeActivity.mV5HomeBaseView.fragmentManager.mCurrentIndex = -1;
                    v5HomeActivity.showHomeTab(4);
                }
            } else if (homeLoginListener.loginPending) {
                if (!TextUtils.isEmpty(UserInfoManager.getInstance().getSid())) {
                    v5HomeActivity.showHomeTab(4, "login");
                } else {
                    // The counter is reset so the retry loop gets its full number of attempts.
                    homeLoginListener.retryCount = 0;
                    homeLoginListener.retryShowLoginTab(v5HomeActivity);
                }
            } else if (currentBarIndex == 4 && homeLoginListener.loggedOut) {
                v5HomeActivity.showHomeTab(0);
            }
            // All flags are cleared together, so each batch of events is applied once.
            homeLoginListener.loginPending = false;
            homeLoginListener.accountChanged = false;
            homeLoginListener.loggedIn = false;
            homeLoginListener.loggedOut = false;
        }
    }

    public static void reportAccountList() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "10")) {
            iSurgeon.surgeon$dispatch("10", new Object[0]);
        } else {
            TaskExecutor2.execute(new Runnable() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public final void run() {
                    ISurgeon iSurgeon2 = $surgeonFlag;
                    if (InstrumentAPI.support(iSurgeon2, "1")) {
                        iSurgeon2.surgeon$dispatch("1", new Object[]{this});
                        return;
                    }
                    try {
                        List<String> allAccountUserIds = MemberServiceHolder.getInstance().getAllAccountUserIds();
                        // An empty or missing list sends no event.
                        if (allAccountUserIds == null || allAccountUserIds.size() <= 0) {
                            return;
                        }
                        StringBuffer stringBuffer = new StringBuffer();
                        for (int i = 0; i < allAccountUserIds.size(); i++) {
                            stringBuffer.append(allAccountUserIds.get(i));
                            if (i < allAccountUserIds.size() - 1) {
                                // Ids are joined with "@@" and have no trailing separator, for
                                // example "a@@b@@c".
                                stringBuffer.append("@@");
                            }
                        }
                        HashMap<String, String> hashMap = new HashMap<>();
                        hashMap.put("ids", stringBuffer.toString());
                        UTLog.customEvent("MultiAccountListEvent", hashMap);
                    } catch (Throwable th) {
                        th.printStackTrace();
                    }
                }
            });
        }
    }

    public final void scheduleHomeTabUpdate(final V5HomeActivity v5HomeActivity) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "7")) {
            iSurgeon.surgeon$dispatch("7", new Object[]{this, v5HomeActivity});
        } else if (this.loggedIn || this.accountChanged || this.loggedOut) {
            Handler_.getHandler().post(new Runnable() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public final void run() {
                    ISurgeon iSurgeon2 = $surgeonFlag;
                    if (InstrumentAPI.support(iSurgeon2, "1")) {
                        iSurgeon2.surgeon$dispatch("1", new Object[]{this});
                    } else {
                        HomeLoginListener.applyLoginState(HomeLoginListener.this, v5HomeActivity);
                    }
                }
            });
        }
    }

    // Polls up to 4 times, 100 ms apart, until a session exists, then opens the login tab.
    public final void retryShowLoginTab(final V5HomeActivity v5HomeActivity) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "9")) {
            iSurgeon.surgeon$dispatch("9", new Object[]{this, v5HomeActivity});
            return;
        }
        // Because the counter is incremented before the check, there are at most 4 delayed
        // attempts after a reset to 0; after that the loop stops without showing the tab.
        int i = this.retryCount + 1;
        this.retryCount = i;
        if (i < 5) {
            Handler_.getHandler().postDelayed(new Runnable() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public final void run() {
                    ISurgeon iSurgeon2 = $surgeonFlag;
                    if (InstrumentAPI.support(iSurgeon2, "1")) {
                        iSurgeon2.surgeon$dispatch("1", new Object[]{this});
                    } else if (!TextUtils.isEmpty(UserInfoManager.getInstance().getSid())) {
                        HomeLoginListener.this.retryCount = 0;
                        v5HomeActivity.showHomeTab(4, "login");
                    } else {
                        // Each attempt schedules the next, keeping the attempts 100 ms apart.
                        HomeLoginListener.this.retryShowLoginTab(v5HomeActivity);
                    }
                }
            }, 100L);
        }
    }

    @Override
    public final void cancel() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
            iSurgeon.surgeon$dispatch("4", new Object[]{this});
        }
    }

    @Override
    public final void failured() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            iSurgeon.surgeon$dispatch("2", new Object[]{this});
        }
    }

    @Override
    public final boolean isOnlyCallback() {
        ISurgeon iSurgeon = $surgeonFlag;
        return InstrumentAPI.support(iSurgeon, "6") ? ((Boolean) iSurgeon.surgeon$dispatch("6", new Object[]{this})).booleanValue() : false;
    }

    @Override
    public final void onCallback(int i, Bundle bundle) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{this, Integer.valueOf(i), bundle});
            return;
        }
        // Code 3 is logout and code 1 is login; any other code is ignored.
        if (i == 3) {
            this.loggedOut = true;
            // A logout whose type is account change marks a switch, and the following login then
            // takes the switch path.
            if (bundle != null && LoginConstants.LogoutType.CHANGE_ACCOUNT.getType().equals(bundle.getString("logoutType"))) {
                this.accountChanged = true;
            }
        } else if (i == 1) {
            this.loggedIn = true;
            if (this.accountChanged) {
                Intent intent = new Intent(AppUtil.getApplication(), (Class<?>) V5HomeActivity.class);
                intent.setAction("com.alibaba.wireless.ACCOUNT_CHANGED");
                // Combined launch flags 0x14000000 are passed to startActivity.
                intent.setFlags(335544320);
                IntentPackageAdapter.startActivity(AppUtil.getApplication(), intent);
            }
            // The account list is reported on every login, not only on an account switch.
            reportAccountList();
        }
    }

    @Override
    public final void success() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            iSurgeon.surgeon$dispatch("3", new Object[]{this});
        }
    }

    @Override
    public final void weedout() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "5")) {
            iSurgeon.surgeon$dispatch("5", new Object[]{this});
        }
    }
}
