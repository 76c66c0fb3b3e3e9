/*
 * Shows an account-switching sheet listing stored accounts other than the current one, with
 * entries to log out the current account, log out all accounts, or add an account. The logout and
 * per-item delete entries close this screen and hand off through IMNavHelp to the delete screen.
 * Tapping an account clears the member service's logout flags and calls doChange, which auto-logs
 * in with the stored token and falls back to the password login page on a business failure. Adding
 * an account first registers a login broadcast receiver, which closes this screen when login
 * succeeds, or when it is cancelled or fails and no valid session remains; the receiver
 * unregisters itself, and onDestroy unregisters it too. gotoLoginActivity is the shared entry to
 * the login UI and marks the login as an account change.
 */
package com.alibaba.wireless.im.ui.account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.base.helper.BroadCastHelper;
import com.ali.user.mobile.base.helper.LoginDataHelper;
import com.ali.user.mobile.coordinator.CoordinatorWrapper;
import com.ali.user.mobile.log.ApiReferer;
import com.ali.user.mobile.log.UserTrackAdapter;
import com.ali.user.mobile.model.AutoLoginCallback;
import com.ali.user.mobile.model.LoginParam;
import com.ali.user.mobile.rpc.login.model.AliUserResponseData;
import com.ali.user.mobile.rpc.login.model.LoginReturnData;
import com.ali.user.mobile.rpc.login.model.SessionModel;
import com.ali.user.mobile.security.SecurityGuardManagerWraper;
import com.ali.user.mobile.utils.SiteUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.R;
import com.alibaba.wireless.common.user.mobile.AliMemberServiceSupport;
import com.alibaba.wireless.im.service.account.IMAccount;
import com.alibaba.wireless.im.service.account.MultiAccountManager;
import com.alibaba.wireless.im.ui.account.adapter.AccountAdapter;
import com.alibaba.wireless.im.ui.status.adapter.StatusItem;
import com.alibaba.wireless.im.util.IMNavHelp;
import com.alibaba.wireless.user.MemberServiceHolder;
import com.alibaba.wireless.util.ToastUtils;
import com.taobao.login4android.Login;
import com.taobao.login4android.broadcast.LoginAction;
import com.taobao.login4android.broadcast.LoginBroadcastHelper;
import com.taobao.login4android.constants.LoginConstants;
import com.taobao.login4android.constants.LoginStatus;
import com.taobao.login4android.login.LoginController;
import com.taobao.login4android.membercenter.account.AccountListComponent;
import com.taobao.login4android.membercenter.account.adapter.AccountHelper;
import com.taobao.login4android.session.SessionManager;
import com.taobao.login4android.thread.LoginAsyncTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IMAccountSwitchActivity extends FragmentActivity {

    private RecyclerView recyclerView;
    private AccountAdapter adapter;
    private FrameLayout frameLayout;
    private TextView logout;
    private TextView logoutAll;
    private LinearLayout addAccountLayout;

    private List<StatusItem> mList = new ArrayList<StatusItem>();
    /**
     * At most one receiver is registered at a time; the field is null whenever none is registered.
     */
    private BroadcastReceiver mSwitchLoginReceiver;


    private void initView() {
        frameLayout = (FrameLayout) findViewById(R.id.layer);
        // Tapping the dimmed outer layer behaves like the back button.
        frameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        logout = (TextView)findViewById(R.id.logout);
        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the current user's id, so the delete screen takes its main-account logout
                // path.
                IMAccountSwitchActivity.this.finish();
                IMNavHelp.goDeleteAccount(IMAccountSwitchActivity.this, MemberServiceHolder.getInstance().getUserId());
            }
        });

        logoutAll = (TextView)findViewById(R.id.logout_all);
        logoutAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IMAccountSwitchActivity.this.finish();
                IMNavHelp.goDeleteAllAccount(IMAccountSwitchActivity.this);
            }
        });

        addAccountLayout = (LinearLayout)findViewById(R.id.add_account);
        addAccountLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cap is 10 stored accounts: with 10 or more, the toast is shown and no
                // receiver is registered or login started.
                if(MultiAccountManager.getInstance().getAllAccount() != null && MultiAccountManager.getInstance().getAllAccount().size() >= 10){
                    ToastUtils.showToastSafe(Toast.LENGTH_SHORT, "超出账号个数限制", false);
                    return;
                }
                // The receiver is registered before login starts so that the result broadcast is
                // not missed.
                registerSwitchUserLoginStatus();
                doAddThing();
            }
        });

        // A copy is made so that removing the current user does not alter the manager's own map.
        Map<String, IMAccount> map = new HashMap<>(MultiAccountManager.getInstance().getAccountMap());

        map.remove(MemberServiceHolder.getInstance().getUserId());
        List<IMAccount> accountIds = new ArrayList<IMAccount>();
        // The main account goes first, but only when it has a login id.
        if(MultiAccountManager.getInstance().getMainAccount() != null && !TextUtils.isEmpty(MultiAccountManager.getInstance().getMainAccount().getLoginId())){
            accountIds.add(MultiAccountManager.getInstance().getMainAccount());
        }
        accountIds.addAll(new ArrayList<IMAccount>(map.values()));

        // 没有已存账号时，从登录服务的账号列表补全
        if(accountIds.size() == 0 && MemberServiceHolder.getInstance().getAllAccountIds().size() > 0){
            List<String> accounts = MemberServiceHolder.getInstance().getAllAccountUserIds();
            List<String> mainAccounts = MemberServiceHolder.getInstance().getAllAccountIds();
            // The two lists are paired by index, for example user ids [a, b] with login ids [x, y]
            // give accounts a/x and b/y. The user-id list must not be longer than the login-id
            // list.
            for(int i = 0; i < accounts.size(); i++){
                IMAccount imAccount = IMAccount.createAccount(accounts.get(i));
                imAccount.setLoginId(mainAccounts.get(i));
                accountIds.add(imAccount);
            }
        }

        adapter = new AccountAdapter(IMAccountSwitchActivity.this);
        recyclerView = (RecyclerView) findViewById(R.id.setting_list);
        recyclerView.setAdapter(adapter);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        // The adapter is given the list after the layout manager is set, and then told to redraw
        // the whole list.
        adapter.setList(accountIds);
        adapter.notifyDataSetChanged();

        adapter.setOnItemDeleteListener(new AccountAdapter.OnItemDeleteListener() {
            @Override
            public void onItemClick(int position, IMAccount imAccount) {
                IMAccountSwitchActivity.this.finish();
                // The clicked row's user id goes to the delete screen, which decides the
                // main-account or background path by comparing it with the current user.
                IMNavHelp.goDeleteAccount(IMAccountSwitchActivity.this, imAccount.getUserId());
            }
        });

        adapter.setOnItemClickListener(new AccountAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, IMAccount item) {
                ((AliMemberServiceSupport) MemberServiceHolder.getInstance()).setHasLogout(false);
                ((AliMemberServiceSupport) MemberServiceHolder.getInstance()).setHasAllLogout(false);
                // Both flags are cleared before switching, so a switch that follows an earlier
                // logout starts with neither flag set.
                doChange(item.getUserId());
            }
        });

    }

    private void registerSwitchUserLoginStatus() {
        // Any earlier receiver is removed first, so repeated taps on "add account" never stack
        // receivers.
        unregisterSwitchLoginReceiver();
        mSwitchLoginReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                LoginAction action = null;
                if(intent != null){
                    // valueOf expects every delivered action to be a LoginAction name; a null
                    // intent is ignored.
                    action = LoginAction.valueOf(intent.getAction());
                }else{
                    return;
                }
                switch (action) {
                    case NOTIFY_LOGIN_SUCCESS:
                        // The close and the account-changed notification run 100 ms later on the
                        // main thread, while the receiver unregisters immediately, so only the
                        // first success is handled.
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                IMAccountSwitchActivity.this.finish();
                                if (AccountListComponent.getOnAccountChangedListener() != null) {
                                    AccountListComponent.getOnAccountChangedListener().OnAccountChanged();
                                }
                            }
                        },100);
                        unregisterSwitchLoginReceiver();
                        break;
                    case NOTIFY_LOGIN_CANCEL:
                    case NOTIFY_LOGIN_FAILED:
                        unregisterSwitchLoginReceiver();
                        // If a valid session still exists after a cancel or failure, the previous
                        // account is still active, so the sheet stays open.
                        if (!Login.checkSessionValid()) {
                            IMAccountSwitchActivity.this.finish();
                            if (AccountListComponent.getOnAccountChangedListener() != null) {
                                AccountListComponent.getOnAccountChangedListener().OnAccountChanged();
                            }
                        }
                        break;
                }
            }
        };
        LoginBroadcastHelper.registerLoginReceiver(DataProviderFactory.getApplicationContext(), mSwitchLoginReceiver);
    }


    public void unregisterSwitchLoginReceiver() {
        if (mSwitchLoginReceiver != null) {
            LoginBroadcastHelper.unregisterLoginReceiver(DataProviderFactory.getApplicationContext(), mSwitchLoginReceiver);
            mSwitchLoginReceiver = null;
        }
    }

    /**
     * Cookies are cleared before the auto-login with the target's stored token. Success and
     * network errors need no action here, while a business failure falls back to password login
     * prefilled with the target account.
     */
    public void autologinTarget(final SessionModel clickedAccount) {
        Login.session.clearCookieManager();
        LoginController.getInstance().doAutoLoginWithCallback(clickedAccount.autoLoginToken, clickedAccount.userId, SiteUtil.getDefaultLoginSite(), ApiReferer.generateApiReferer(), true, new AutoLoginCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onNetworkError() {

            }

            @Override
            public void onBizFail(int error, String desc) {
                toLoginWithTarget(clickedAccount);
            }
        });
    }


    /**
     * A valid session opens the login page directly; a missing user id or token goes to plain
     * login; otherwise the current session is first refreshed by auto-login, which decides between
     * the same two outcomes.
     */
    public void doAddThing() {
        if (Login.checkSessionValid()) {
            gotoLoginActivity(null, true);
        } else if (TextUtils.isEmpty(Login.getUserId()) || TextUtils.isEmpty(Login.getLoginToken())) {
            toLoginWithCurrent(true);
        } else {
            LoginController.getInstance().doAutoLoginWithCallback(Login.getLoginToken(), Login.getUserId(), SiteUtil.getDefaultLoginSite(), ApiReferer.generateApiReferer(), false, new AutoLoginCallback() {
                @Override
                public void onSuccess() {
                    gotoLoginActivity(null, true);
                }

                @Override
                public void onNetworkError() {

                }

                @Override
                public void onBizFail(int error, String desc) {
                    toLoginWithCurrent(true);
                }
            });
        }

    }

    /**
     * 切换到指定账号
     */
    public void doChange(String userId) {
        // The account must exist in MultiAccountManager, because getAccount's result is used
        // without a check. A null session model does nothing.
        SessionModel clickedAccount = MultiAccountManager.getInstance().getAccount(userId).getSessionModel();
        if (clickedAccount != null) {
            // Clicking the account that is already logged in does nothing.
            if (!AccountHelper.isCurrentLoginUser(clickedAccount)) {
                UserTrackAdapter.sendControlUT("Page_AccountManager", "Button_Change");
                LoginStatus.compareAndSetFromChangeAccount(false, true);

                autologinTarget(clickedAccount);
            }
        }
    }

    /**
     * Follows the same session-check ladder as doAddThing, but ends in doChange for the given
     * user, and the fallback login does not force normal mode.
     */
    public void doChangeThing(final String userId) {
        if (Login.checkSessionValid()) {
            doChange(userId);
        } else if (TextUtils.isEmpty(Login.getUserId()) || TextUtils.isEmpty(Login.getLoginToken())) {
            toLoginWithCurrent(false);
        } else {
            LoginController.getInstance().doAutoLoginWithCallback(Login.getLoginToken(), Login.getUserId(), SiteUtil.getDefaultLoginSite(), ApiReferer.generateApiReferer(), false, new AutoLoginCallback() {
                @Override
                public void onSuccess() {
                    doChange(userId);
                }

                @Override
                public void onNetworkError() {

                }

                @Override
                public void onBizFail(int error, String desc) {
                    toLoginWithCurrent(false);
                }
            });
        }

    }

    public void toLoginWithCurrent(boolean forceNormalMode) {
        gotoLoginActivity(null, forceNormalMode);
    }

    public void toLoginWithTarget(SessionModel model) {
        gotoLoginActivity(model, false);
    }

    /**
     * With a target model, its user id is parsed to a long and sent as a JSON LoginParam under
     * "key_loginParam"; a non-numeric id throws here. The page is always the password login page.
     */
    public void gotoLoginActivity(SessionModel model, boolean forceNormalMode) {
        LoginStatus.compareAndSetFromChangeAccount(false, true);
        Bundle bundle = new Bundle();
        if (null != model) {
            LoginParam loginParam = new LoginParam();
            loginParam.havanaId = Long.parseLong(model.userId);
            bundle.putString("key_loginParam", JSON.toJSONString(loginParam));
        }
        bundle.putBoolean("forceNormalMode", forceNormalMode);
        bundle.putString("pageLoginType", "pagePwdLogin");
        LoginController.getInstance().userLogin(true, true, bundle);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0,0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_switch);
        initView();
    }

    @Override
    protected void onDestroy() {
        unregisterSwitchLoginReceiver();
        super.onDestroy();
    }


    public boolean checkSessionValid(SessionModel model) {
        if (TextUtils.isEmpty(model.sid)) {
            return false;
        }
        // expires is in seconds and now is converted from milliseconds. For example, with expires
        // 1000, 999,500 ms gives 999 < 1000, which is valid, while 1,000,000 ms gives 1000, which
        // is not; an empty sid is invalid whatever the time.
        return System.currentTimeMillis() / 1000 < model.expires;
    }

    /**
     * Runs in the background: it clears cookies, broadcasts a logout tagged as an account change,
     * rebuilds the session from the stored model, applies its extension data, and sets the login
     * site unless it is -1. It then stamps the login time in seconds and writes the model back to
     * storage.
     */
    public void recoverTarget(final SessionModel accountModel) {
        new CoordinatorWrapper().execute(new LoginAsyncTask<Object, Void, Void>() {
            @Override
            public Void excuteTask(Object... params) {
                try {
                    final SessionModel target = accountModel;
                    //通知已经退出
                    Login.session.clearCookieManager();
                    Map<String, String> extInfoMap = new HashMap<String, String>();
                    extInfoMap.put("logoutType", LoginConstants.LogoutType.CHANGE_ACCOUNT.getType());
                    BroadCastHelper.sendBroadcast(LoginAction.NOTIFY_LOGOUT,
                            false,
                            extInfoMap,
                            "before recover account");
                    //开始刷新
                    final SessionManager session = SessionManager.getInstance(DataProviderFactory.getApplicationContext());
                    // The stored SessionModel is passed as the response data, so the session is
                    // restored from saved fields with no login request.
                    LoginDataHelper.onLoginSuccess((LoginReturnData) null, (AliUserResponseData)target, session);
                    Map<String, String> serviceExtParam = target.loginServiceExt;
                    if (serviceExtParam != null && session != null) {
                        session.setExtJson(JSON.toJSONString(serviceExtParam));
                    }
                    int site = target.site;
                    if (site != -1) {
                        session.setLoginSite(site);
                    }
                    target.loginTime = System.currentTimeMillis()/1000;
                    SecurityGuardManagerWraper.putSessionModelToFile(target);

                } catch (Throwable e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            public void onPostExecute(Void pVoid) {
                BroadCastHelper.sendLocalBroadCast(new Intent("com.ali.user.sdk.login.SUCCESS"));
            }
        });
    }

}
