/*
 * Fragment that shows the accounts saved on the device and lets the user switch to one (tap),
 * delete one (long press) or add another (menu). drawView reads the saved SessionList on a
 * background task, then builds the adapter and attaches the list listeners. Add, switch and delete
 * all first check the current session. If it is valid, the action runs at once. If a user id and
 * login token are still stored, an auto-login runs first and the action follows on success;
 * otherwise the login screen opens. Switching either restores the target's stored session locally
 * or auto-logs in with the target's token. mListAccounts is the list that ListView positions index
 * into, so deleteSession removes from it and rebuilds the adapter.
 */
package com.taobao.login4android.membercenter.account;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.base.BaseLogonFragment;
import com.ali.user.mobile.base.helper.BroadCastHelper;
import com.ali.user.mobile.base.helper.LoginDataHelper;
import com.ali.user.mobile.coordinator.CoordinatorWrapper;
import com.ali.user.mobile.log.ApiReferer;
import com.ali.user.mobile.log.TLogAdapter;
import com.ali.user.mobile.log.UserTrackAdapter;
import com.ali.user.mobile.model.AutoLoginCallback;
import com.ali.user.mobile.model.LoginParam;
import com.ali.user.mobile.rpc.login.model.SessionList;
import com.ali.user.mobile.rpc.login.model.SessionModel;
import com.ali.user.mobile.security.SecurityGuardManagerWraper;
import com.ali.user.mobile.utils.SiteUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.R;
import com.taobao.login4android.Login;
import com.taobao.login4android.broadcast.LoginAction;
import com.taobao.login4android.constants.LoginConstants;
import com.taobao.login4android.constants.LoginStatus;
import com.taobao.login4android.login.LoginController;
import com.taobao.login4android.membercenter.account.adapter.AccountAdapter;
import com.taobao.login4android.membercenter.account.adapter.AccountHelper;
import com.taobao.login4android.session.ISession;
import com.taobao.login4android.session.SessionManager;
import com.taobao.login4android.thread.LoginAsyncTask;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MultiAccountFragment extends BaseLogonFragment implements View.OnClickListener,
        View.OnFocusChangeListener,
        AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener {

    /**
     * Holds the sessionModels of the last loaded SessionList; doChange, doDelete and deleteSession
     * index it directly with ListView positions, so it must stay in step with what the adapter
     * shows.
     */
    protected List<SessionModel> mListAccounts;
    protected ListView mAccountListView;
    protected AccountAdapter mAdapter;
    /**
     * Holds the whole loaded result and may be null when nothing was read; drawView tests this,
     * not mListAccounts, for emptiness.
     */
    protected SessionList mSessionList;
    /**
     * Set in onAttach by a cast, so attaching this fragment to any other activity type throws
     * ClassCastException.
     */
    protected MultiAccountActivity mAttachedActivity;

    public static final String TAG = "login.MultiAccount";
    public static final String PAGE_NAME = "Page_AccountManager";

    @Override
    public void onCreate(Bundle arg0) {
        TLogAdapter.d(TAG, "onCreate");
        // Assigned before the super call, so any read of the flag inside the base onCreate already
        // sees true.
        isLoginObserver = true;
        super.onCreate(arg0);
        LoginStatus.resetLoginFlag();
        // With no valid session, login starts straight away, prefilled with the current email or
        // nick when one is known.
        if (!Login.checkSessionValid()) {//未登录
            TLogAdapter.d(TAG, "session invalid onCreate");

            Bundle extra = new Bundle();
            String hintInput = getHintInput();
            // The hint is added only when non-empty; it is serialized as a LoginParam JSON under
            // key_loginParam, the same key gotoLoginActivity uses.
            if (!TextUtils.isEmpty(hintInput)) {
                LoginParam loginParam = new LoginParam();
                loginParam.loginAccount = hintInput;
                extra.putString("key_loginParam", JSON.toJSONString(loginParam));
            }
            Login.login(true, extra);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        TLogAdapter.d(TAG, "onAttach");
        super.onAttach(activity);
        mAttachedActivity = (MultiAccountActivity) activity;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        TLogAdapter.d(TAG, "onActivityCreated");
        super.onActivityCreated(savedInstanceState);
        // The account list is loaded once the host activity exists; the same reload runs again on
        // login success through doWhenReceiveSuccess.
        drawView();
    }

    @Override
    protected int getLayoutContent() {
        return R.layout.com_ali_user_multiaccount_list_layout;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first keeps items inflated earlier or by the activity from appearing twice.
        menu.clear();
        inflater.inflate(R.menu.aliuser_multi_account_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Only the add item is handled here; the return value still comes from the base class.
        if (id == R.id.aliuser_menu_item_add) {
            doAddThing();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        TLogAdapter.d(TAG, "onResume");
        super.onResume();
        // Any page record still open for this activity is closed before this page is recorded as
        // appearing.
        UTAnalytics.getInstance().getDefaultTracker().pageDisAppear(getActivity());
        UTAnalytics.getInstance().getDefaultTracker().pageAppearDonotSkip(getActivity(), PAGE_NAME);
    }

    @Override
    public void initViews(View containerView) {
        TLogAdapter.d(TAG, "initViews");
        mAccountListView = (ListView) containerView.findViewById(R.id.accountListView);
        // The action bar may be absent, so the title is set only when there is one.
        if(getSupportActionBar() != null){
            getSupportActionBar().setTitle(getResources().getString(R.string.com_ali_user_multi_title));
        }
    }

    @Override
    protected void doWhenReceiveSuccess() {
        drawView();
    }

    @Override
    protected void doWhenReceiveFail() {
        dismissProgress();
    }

    @Override
    protected void doWhenReceivedCancel() {
        // If the user cancelled and is still not logged in, the activity closes, because the list
        // needs a logged-in user.
        if(!Login.checkSessionValid()){
            mAttachedActivity.finish();
        }
        dismissProgress();
    }

    @SuppressLint("StaticFieldLeak")
    protected void drawView() {
        // The saved sessions are read from file off the main thread, and the views are touched
        // only in onPostExecute.
        new CoordinatorWrapper<Object>().execute(new AsyncTask<Object, Void, SessionList>() {

            @Override
            protected SessionList doInBackground(Object... args) {
                return SecurityGuardManagerWraper.getSessionListFromFile();
            }

            @Override
            protected void onPostExecute(SessionList result) {
                // The fragment may have detached during the read; then no views are touched and
                // the login screen opens instead.
                if(isAdded()) {
                    mSessionList = result;
                    // A null result leaves mListAccounts as it was, which is why the emptiness
                    // check below uses mSessionList.
                    if (result != null) {
                        mListAccounts = result.sessionModels;
                    }
                    initParams();
                    // A null list, null models or zero entries all go to the login screen before
                    // initAdapter, which calls mListAccounts.size().
                    if (sessionListEmpty(mSessionList)) {
                        gotoLoginActivity("");
                        return;
                    }
                    initAdapter();
                    afterViews();
                    dismissProgress();
                }else{
                    gotoLoginActivity("");
                }
            }

        });

    }

    protected void doAddThing() {
        UserTrackAdapter.sendControlUT(PAGE_NAME, "Button_Add");

        // With a valid session, adding goes straight to an empty login screen; the other branches
        // first try to restore the current login.
        if (Login.checkSessionValid()) {
            gotoLoginActivity("");
        } else if (!TextUtils.isEmpty(Login.getUserId()) && !TextUtils.isEmpty(Login.getLoginToken())) {
            // Auto-login uses the stored token and user id of the current user; this path passes
            // false as the fifth argument, while autologinTarget passes true.
            LoginController.getInstance().doAutoLoginWithCallback(Login.getLoginToken(), Login.getUserId(), SiteUtil.getDefaultLoginSite(), ApiReferer.generateApiReferer(), false, new AutoLoginCallback() {

                @Override
                public void onSuccess() {
                    gotoLoginActivity("");
                }

                @Override
                public void onBizFail(int resultCode, String resultMsg) {
                    toLoginWithCurrent();
                }

                @Override
                public void onNetworkError() {
                    // A network error only shows a toast; the user stays on the list.
                    Toast.makeText(DataProviderFactory.getApplicationContext(), mAttachedActivity.getString(R.string.aliuser_network_error), Toast.LENGTH_SHORT).show();
                }

            });
        } else {
            toLoginWithCurrent();
        }
    }

    protected void toLoginWithCurrent() {
        // Opens login prefilled with the current user's email or nick.
        String hintInput = getHintInput();
        gotoLoginActivity(hintInput);
    }

    protected String getHintInput() {

        // Email is preferred, with nick as the fallback; the result may still be empty when
        // neither is known.
        String hintInput = Login.getEmail();
        if (TextUtils.isEmpty(hintInput)) {
            hintInput = Login.getNick();
        }
        return hintInput;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {

    }

    protected void initParams() {
    }

    private boolean sessionListEmpty(SessionList list) {
        return list == null || list.sessionModels == null || list.sessionModels.size() == 0;
    }

    protected void gotoLoginActivity(String userName) {
        dismissProgress();
        // The change-account flag is set to true only if it is currently false.
        LoginStatus.compareAndSetFromChangeAccount(false, true);
        Bundle state = new Bundle();
        LoginParam loginParam = new LoginParam();
        // An empty userName gives a LoginParam whose loginAccount is empty, so the login form
        // opens unfilled.
        loginParam.loginAccount = userName;
        state.putString("key_loginParam", JSON.toJSONString(loginParam));
        // Forces normal-mode login.
        state.putBoolean("forceNormalMode", true);//是否强制普通模式登录
        LoginController.getInstance().userLogin(true, true, state);
    }

    protected void initAdapter() {
        // The adapter is built from mListAccounts, so the caller must ensure the list is non-null;
        // drawView and deleteSession both check this first.
        mAdapter = new AccountAdapter(mAttachedActivity, mListAccounts);
        mAccountListView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
        // Reports the list size, for example "size=3" for three saved accounts.
        UserTrackAdapter.sendUT(PAGE_NAME,"OnlineAccountList","size="+mListAccounts.size(),null);
    }

    protected void afterViews() {
        // Listeners are attached only after the adapter is set, so taps never arrive for an empty
        // list.
        mAccountListView.setOnItemClickListener(this);
        mAccountListView.setOnItemLongClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        doChangeThing(position);
    }

    public void doChangeThing(final int position) {
        UserTrackAdapter.sendControlUT(PAGE_NAME, "Button_Change");
        // Same three-way check as doAddThing; the tapped position is captured and used by doChange
        // after a successful auto-login.
        if (Login.checkSessionValid()) {
            doChange(position);
        } else if (!TextUtils.isEmpty(Login.getUserId()) && !TextUtils.isEmpty(Login.getLoginToken())) {
            LoginController.getInstance().doAutoLoginWithCallback(Login.getLoginToken(), Login.getUserId(), SiteUtil.getDefaultLoginSite(), ApiReferer.generateApiReferer(), false, new AutoLoginCallback() {

                @Override
                public void onSuccess() {
                    doChange(position);
                }

                @Override
                public void onBizFail(int resultCode, String resultMsg) {
                    toLoginWithCurrent();
                }

                @Override
                public void onNetworkError() {
                    Toast.makeText(DataProviderFactory.getApplicationContext(), mAttachedActivity.getString(R.string.aliuser_network_error), Toast.LENGTH_SHORT).show();
                }

            });
        } else {
            toLoginWithCurrent();
        }
    }

    public void toLoginWithTarget(SessionModel currentSelectAccount) {
        // A null model gives an empty hint; otherwise the target's email is used, falling back to
        // its nick.
        String hintInput = "";
        if (currentSelectAccount != null) {
            hintInput = currentSelectAccount.email;
            if (TextUtils.isEmpty(hintInput)) {
                hintInput = currentSelectAccount.nick;
            }
        }
        gotoLoginActivity(hintInput);
    }

    /**
     * 登录成功则执行切换账号
     */
    protected void doChange(int position) {
        // position indexes mListAccounts directly and must be within its bounds.
        SessionModel tempModel = mListAccounts.get(position);
        if (tempModel == null) {
            return;
        }
        // Tapping the account already logged in does nothing, and no progress is shown.
        if (AccountHelper.isCurrentLoginUser(tempModel)) {//是当前账号则不切换
            return;
        }

        // The progress shown here is dismissed in recoverTarget's onPostExecute; the
        // autologinTarget success callback does nothing itself.
        showProgress(getResources().getString(R.string.con_ali_multi_account_change));
        //是否降级账号切换功能
        final boolean isAccountChangeDegrade = DataProviderFactory.getDataProvider().isAccountChangeDegrade();
        // The change-account flag is raised before either switching path runs.
        LoginStatus.compareAndSetFromChangeAccount(false, true);
        // When switching is degraded, auto-login is always used; otherwise a stored, unexpired sid
        // is restored locally without a network call.
        if (isAccountChangeDegrade) {
            autologinTarget(tempModel);
        } else {
            if (checkSessionValid(tempModel)) {
                recoverTarget(tempModel);
            } else {
                autologinTarget(tempModel);
            }
        }
    }

    @SuppressLint("StaticFieldLeak")
    protected void recoverTarget(final SessionModel model) {
        new CoordinatorWrapper<Object>().execute(new LoginAsyncTask<Object, Void, Void>() {
            @Override
            public Void excuteTask(Object... args) {
                try {
                    // Cookies are cleared and a logout broadcast of type CHANGE_ACCOUNT is sent
                    // before the target's session is installed, so listeners see the old account
                    // leave first.
                    Login.session.clearCookieManager();
                    Map<String, String> actionParams = new HashMap<String, String>();
                    actionParams.put("logoutType", LoginConstants.LogoutType.CHANGE_ACCOUNT.getType());
                    BroadCastHelper.sendBroadcast(LoginAction.NOTIFY_LOGOUT, false, actionParams, "before recover account");
                    ISession session = SessionManager.getInstance(DataProviderFactory.getApplicationContext());
                    LoginDataHelper.onLoginSuccess(null, model, session);
                    // Extra login data is copied only when both it and the session exist.
                    if (model.loginServiceExt != null && session != null) {
                        session.setExtJson(JSON.toJSONString(model.loginServiceExt));
                    }
                    // 记录切换到的账号站点
                    if (model.site != -1) {
                        session.setLoginSite(model.site);
                    }
                    // The login time is stored in seconds; for example, 12345678 ms becomes 12345.
                    model.loginTime = System.currentTimeMillis() / 1000l;
                    SecurityGuardManagerWraper.putSessionModelToFile(model);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                // The success intent is sent as a local broadcast after the background work
                // finishes.
                BroadCastHelper.sendLocalBroadCast(new Intent("com.ali.user.sdk.login.SUCCESS"));
                dismissProgress();
            }

        });
    }

    protected boolean checkSessionValid(final SessionModel model) {
        // expires is compared in seconds; with expires = 1000, a current time of 999 s is valid,
        // but 1000 s is not.
        return !TextUtils.isEmpty(model.sid) && System.currentTimeMillis() / 1000 < model.expires;
    }

    protected void autologinTarget(final SessionModel model) {
        // Cookies are cleared before the auto-login with the target's token and user id, so the
        // old account's cookies are not sent with it.
        Login.session.clearCookieManager();
        LoginController.getInstance().doAutoLoginWithCallback(model.autoLoginToken, model.userId, SiteUtil.getDefaultLoginSite(), ApiReferer.generateApiReferer(), true, new AutoLoginCallback() {

            @Override
            public void onSuccess() {
            }

            @Override
            public void onBizFail(int resultCode, String resultMsg) {
                // A business failure opens login prefilled with the target's email or nick.
                toLoginWithTarget(model);
            }

            @Override
            public void onNetworkError() {
                Toast.makeText(DataProviderFactory.getApplicationContext(), mAttachedActivity.getString(R.string.aliuser_network_error), Toast.LENGTH_SHORT).show();
            }

        });
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
                                   int position, long id) {
        // doDeleteThing always returns true, which consumes the long press so no item click
        // follows it.
        return doDeleteThing(position);
    }

    public boolean doDeleteThing(final int position) {
        UserTrackAdapter.sendControlUT(PAGE_NAME, "Button_Delete");
        // Same three-way check as doChangeThing; doDelete runs once the session is valid.
        if (Login.checkSessionValid()) {
            doDelete(position);
        } else if (!TextUtils.isEmpty(Login.getUserId()) && !TextUtils.isEmpty(Login.getLoginToken())) {
            LoginController.getInstance().doAutoLoginWithCallback(Login.getLoginToken(), Login.getUserId(), SiteUtil.getDefaultLoginSite(), ApiReferer.generateApiReferer(), false, new AutoLoginCallback() {

                @Override
                public void onSuccess() {
                    doDelete(position);
                }

                @Override
                public void onBizFail(int resultCode, String resultMsg) {
                    toLoginWithCurrent();
                }

                @Override
                public void onNetworkError() {
                    Toast.makeText(DataProviderFactory.getApplicationContext(), mAttachedActivity.getString(R.string.aliuser_network_error), Toast.LENGTH_SHORT).show();
                }

            });
        } else {
            toLoginWithCurrent();
        }
        return true;
    }

    protected boolean doDelete(final int position) {
        final SessionModel thisModel = mListAccounts.get(position);
        String title = "";
        String message = "";
        if (thisModel != null) {
            // The account currently logged in cannot be deleted; the long press is consumed and
            // nothing is shown.
            if (AccountHelper.isCurrentLoginUser(thisModel)) {//是當前賬号
                return true;
            } else {
                String tipMessage = mAttachedActivity.getResources().getString(R.string.com_ali_user_multi_delete_other_hint);

                message = tipMessage;
                String removeMsg = mAttachedActivity.getResources().getString(R.string.aliuser_tb_account_remove_cancel);
                DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        mActivityHelper.dismissAlertDialog();
                    }
                };

                String clearString = mAttachedActivity.getResources().getString(R.string.alimember_alert_agree);
                DialogInterface.OnClickListener confirmListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteSession(position);
                    }
                };
                // The dialog has an empty title; the confirm button calls deleteSession with the
                // captured position, and the cancel button only closes the dialog.
                mActivityHelper.alert(title, message, clearString, confirmListener, removeMsg, cancelListener);
            }
        }
        return true;
    }

    public void deleteSession(int position) {
        UTHitBuilders.UTControlHitBuilder lHitBuilder =
                new UTHitBuilders.UTControlHitBuilder("Page_Login5", "Button-DeleteUser");
        UTAnalytics.getInstance().getDefaultTracker().send(lHitBuilder.build());
        // When the list already has entries, position must be within its bounds, or remove throws.
        if (mListAccounts.size() > 0) {
            final SessionModel deletedSession = mListAccounts.remove(position);
            // The stored copy is removed by the deleted model's userId, so the file and the
            // in-memory list stay in step.
            SecurityGuardManagerWraper.removeSessionModelFromFile(deletedSession.userId);
            if (mListAccounts.size() > 0) {
                // The old adapter is detached and dropped before initAdapter builds a new one from
                // the shortened list.
                mAccountListView.setAdapter(null);
                mAdapter = null;
                initAdapter();
            } else { //退出登录
                // Once the last saved account is removed, the activity closes and an empty login
                // screen opens.
                mAttachedActivity.finish();
                gotoLoginActivity("");
            }
        } else { //退出登录
            mAttachedActivity.finish();
            gotoLoginActivity("");
        }
    }

    @Override
    public void onClick(View v) {

    }
}
