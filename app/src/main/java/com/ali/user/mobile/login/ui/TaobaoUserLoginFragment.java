/*
 * Drives a login screen that either reuses the view from the parent fragment or inflates one of
 * three layouts, binds its widgets, and then fills the account field from stored login history.
 * The history is read on a background task (only when the data provider is not isTaobaoApp) and
 * backs a dropdown adapter. Picking, restoring or deleting history entries changes the shared
 * fields mCurrentSelectedAccount, isDropdownAccount, mLoginType, mLoginSite and
 * alipayAccountInTaoFragment. getAccount, getLoginType and findpwd later read those fields.
 * onCreate must run initParams before onCreateView, because onCreateView checks mLoginParam.token.
 */
package com.ali.user.mobile.login.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Filter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.app.login.dataprovider.TaobaoAppProvider;
import com.ali.user.mobile.base.helper.BroadCastHelper;
import com.ali.user.mobile.common.api.AliUserLogin;
import com.ali.user.mobile.coordinator.CoordinatorWrapper;
import com.ali.user.mobile.log.TLogAdapter;
import com.ali.user.mobile.log.UserTrackAdapter;
import com.ali.user.mobile.login.LoginType;
import com.ali.user.mobile.login.param.LoginParam;
import com.ali.user.mobile.login.ui.adapter.FilterCountListener;
import com.ali.user.mobile.login.ui.adapter.LoginHistoryAdapter;
import com.ali.user.mobile.rpc.HistoryAccount;
import com.ali.user.mobile.rpc.LoginHistory;
import com.ali.user.mobile.security.SecurityGuardManagerWraper;
import com.ali.user.mobile.security.ui.R;
import com.ali.user.mobile.ui.widget.AUAutoCompleteTextView;
import com.ali.user.mobile.ui.widget.AUPwdInputBox;
import com.ali.user.mobile.ui.widget.AUTitleBar;
import com.ali.user.mobile.url.model.AccountCenterParam;
import com.ali.user.mobile.utils.AccountUtil;
import com.ali.user.mobile.utils.BackgroundExecutor;
import com.ali.user.mobile.utils.BundleUtil;
import com.ali.user.mobile.utils.MainThreadExecutor;
import com.ali.user.mobile.utils.ResourceUtil;
import com.ali.user.mobile.utils.StringUtil;
import com.ali.user.mobile.webview.WebViewActivity;
import com.alibaba.fastjson.JSON;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;

import java.util.List;

/**
 * Besides the parent's login flow, it also receives long clicks on history rows, which lead to
 * deleting that account.
 */
public class TaobaoUserLoginFragment extends AliUserLoginFragment implements View.OnLongClickListener {

    protected final String TAG = "login.TaobaoUserLoginFragment";

    /**
     * Accounts shown in the dropdown. It stays null until the background history load finishes.
     * After a delete it is replaced by a fresh list read from SecurityGuardManagerWraper.
     */
    protected List<HistoryAccount> loginHistoryList;

    /**
     * Last history snapshot read from storage; its index field marks the most recent account.
     */
    protected LoginHistory loginHistory;

    /**
     * Not assigned in this class; setRecentList hands it to the adapter as it stands.
     */
    protected FilterCountListener mFilterCountListener;

    protected LoginHistoryAdapter mLoginHistoryAdapter;

    /**
     * Start of rendering in milliseconds, taken from the "startTime" argument or from the clock in
     * initParams; afterViews reports the elapsed load time from it.
     */
    public long mRenderStartTime;

    /**
     * Only returned by getLoginType while isDropdownAccount is true.
     */
    protected LoginType mLoginType = LoginType.TAOBAO_ACCOUNT;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        TLogAdapter.d(TAG, "TaobaoUserLoginFragment onCreateView: " + System.currentTimeMillis());
        String fragmentLayoutParam = null;
        // A saved layout name under "key_fragment_taobao" overrides the default layout choice;
        // ResourceUtil resolves it to a layout id.
        if (savedInstanceState != null) {
            fragmentLayoutParam = savedInstanceState.getString("key_fragment_taobao");
        }

        // The parent may already supply a view; this class inflates one only when it returns null.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        if (view == null) {
            try {
                if (StringUtil.isBlank(fragmentLayoutParam)) {
                    // With no saved layout name, the data provider chooses between the two
                    // built-in layouts.
                    if (DataProviderFactory.getDataProvider().isTaobaoApp()) {
                        view = inflater.inflate(R.layout.taobaouser_login_fragment, container, false);
                    } else {
                        view = inflater.inflate(R.layout.base_taobaouser_login_fragment, container, false);
                    }

                } else {
                    view = inflater.inflate(ResourceUtil.getLayoutId(fragmentLayoutParam),
                            container, false);
                }
            } catch (Exception e) {
                // If inflation fails, the hosting activity is finished and no view is returned. An
                // exception from finish itself is ignored.
                e.printStackTrace();
                if (getActivity() != null) {
                    try {
                        getActivity().finish();
                    } catch (Exception e1) {

                    }
                }
                return null;
            }
        }


        mTitleBar = (AUTitleBar) view.findViewById(R.id.titlebar);
        mLoginFindPwd = (TextView) view.findViewById(R.id.loginFindPwd);
        mLoginButton = (Button) view.findViewById(R.id.loginButton);
        mLoginButtonLayout = (LinearLayout) view.findViewById(R.id.aliuser_login_button_layout);
        mAccountCompleteTextView = (AUAutoCompleteTextView) view
                .findViewById(R.id.userAccountInput);
        // Taps on the account field's arrow come back to onClick, where the accountSwithArrow
        // branch opens the full history list.
        mAccountCompleteTextView.getDownArrowView().setOnClickListener(this);
        mRegistNewTV = (TextView) view.findViewById(R.id.registNewUser);
        try {
            // The lookup is guarded, so mViewContainers may remain null; setScrollerHight checks
            // for that.
            mViewContainers = view.findViewById(R.id.viewContainers);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        mSwitchUserLogin = (TextView) view.findViewById(R.id.switchLogin);
        mPasswordInputBox = (AUPwdInputBox) view.findViewById(R.id.userPasswordInput);
        mPasswordInputBox.setPasswordVisibleStateChangeListener(new AUPwdInputBox.PasswordVisibleStateChangeListener() {
            @Override
            public void onPasswordVisible(boolean isVisible) {
                // Only the switch to a visible password is tracked; hiding it sends nothing.
                if (isVisible) {
                    UserTrackAdapter.sendControlUT("Page_Login1", "Button-ShowPwd");
                }
            }
        });

        mLogoContainer = (LinearLayout) view.findViewById(R.id.logo_container);
        // Default site from the provider. A restored history account may replace it, and the help
        // URL and password recovery read it.
        mLoginSite = DataProviderFactory.getDataProvider().getSite();

        // Runs before the history fill below, so the widgets are set up before the asynchronous
        // history callback touches them.
        afterViews();

        //没有免登 token 时，用历史登录账号填充界面
        if (mLoginParam == null || TextUtils.isEmpty(mLoginParam.token)) {
            setUserAccountFromHistory();
        }

        TLogAdapter.d(TAG, "TaoaboUserLoginFragment onCreateView finished: " + System.currentTimeMillis());
        return view;
    }

    @Override
    public void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        // Runs after the base onCreate and before onCreateView, so mLoginParam and mLoginBusiness
        // flags are set when the view is built.
        initParams();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Ending and then re-announcing the page makes every resume count as a fresh appearance of
        // "Page_Login1".
        UTAnalytics.getInstance().getDefaultTracker().pageDisAppear(getActivity());
        UTAnalytics.getInstance().getDefaultTracker().pageAppearDonotSkip(getActivity(), "Page_Login1");
    }

    private void initParams() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // "key_loginParam" carries a JSON-serialised LoginParam, which fastjson parses back
            // into an object.
            String loginParamJson = (String) bundle.get("key_loginParam");
            if (!TextUtils.isEmpty(loginParamJson)) {
                mLoginParam = JSON.parseObject(loginParamJson, LoginParam.class);
            }

            if (mLoginParam != null) {
                mLoginBusiness.isFromRegist = mLoginParam.isFromRegister;
            }

            // With no LoginParam, the register account becomes an empty string rather than null.
            mLoginBusiness.registAccount = mLoginParam != null ? mLoginParam.loginAccount : "";
            mLoginBusiness.utFromRegist = bundle.getBoolean("ut_from_register");
            mRenderStartTime = bundle.getLong("startTime");
        }

        // Covers a missing bundle or missing "startTime", where getLong yields 0. The load time is
        // then measured from this moment.
        if (mRenderStartTime <= 0) {
            mRenderStartTime = System.currentTimeMillis();
        }
    }

    @Override
    protected void afterViews() {
        //始终显示注册入口
        mRegistNewTV.setVisibility(View.VISIBLE);

        // The password-recovery link is hidden before the base afterViews runs.
        hideFindPwd();

        // Starts in typed-input mode, so getAccount reads the text field until a history account
        // is chosen.
        isDropdownAccount = false;

        super.afterViews();

        // Reports elapsed milliseconds as text. For example, a start time of 1000 and a clock of
        // 1350 send "350".
        UserTrackAdapter.sendOriginalCustom("Page_Login1", 65178, "load", "" + (System.currentTimeMillis() - mRenderStartTime), "", null);

        BroadCastHelper.sendLocalBroadCast(new Intent("com.ali.user.sdk.login.OPEN"));

    }


    /**
     * 判断是否需要隐藏找回密码
     */
    private void hideFindPwd() {

        // Only a TaobaoAppProvider can degrade password recovery; with any other provider the link
        // stays visible.
        if (DataProviderFactory.getDataProvider() instanceof TaobaoAppProvider) {

            TaobaoAppProvider taobaoAppProvider = (TaobaoAppProvider) DataProviderFactory.getDataProvider();

            if (taobaoAppProvider.isFindPWDDegrade()) {
                mLoginFindPwd.setVisibility(View.GONE);
            }
        }

    }

    protected void setUserAccountFromHistory() {
        // When the provider reports isTaobaoApp, no history is read here, so loginHistoryList
        // stays null and no adapter is set by this method.
        if (!DataProviderFactory.getDataProvider().isTaobaoApp()) {
            new CoordinatorWrapper<>().execute(new AsyncTask<Object, Void, LoginHistory>() {
                @Override
                protected LoginHistory doInBackground(Object... paramArrayOfParams) {
                    // Storage is read off the main thread; onPostExecute then applies the result
                    // on the main thread.
                    return SecurityGuardManagerWraper.getLoginHistory();
                }

                @Override
                protected void onPostExecute(LoginHistory his) {
                    loginHistory = his;
                    if (loginHistory != null) {
                        loginHistoryList = loginHistory.accountHistory;
                    }
                    // Runs even when no history came back, so the adapter is built over a null
                    // list and the arrow is hidden.
                    setRecentList();
                    // An account is pre-filled only when history exists and the user has not typed
                    // anything yet.
                    if (loginHistory != null && loginHistory.accountHistory != null && loginHistory.accountHistory.size() > 0
                            && TextUtils.isEmpty(mAccountInputView.getText())) {
                        setLastLogonAccount();
                    }
                }
            });
        }
    }

    protected void setLastLogonAccount() {
        int index = loginHistory.index;
        // An out-of-range index falls back to the last entry. For example, with 3 accounts, an
        // index of -1 or 5 becomes 2.
        if (index < 0 || index >= loginHistory.accountHistory.size()) {
            index = loginHistory.accountHistory.size() - 1;
        }

        HistoryAccount latestLoginAccount = loginHistory.accountHistory.get(index);
        // Outside multi-site mode, this method changes nothing.
        if (BundleUtil.isMultiSite()) {
            // alipayHid 为 0 时恢复上次的账号、站点和登录类型
            if (latestLoginAccount.alipayHid == 0) {
                mCurrentSelectedAccount = loginHistory.accountHistory.get(index).userInputName;
                // The full name is kept in mCurrentSelectedAccount while the field shows a masked
                // form. Setting isDropdownAccount makes getAccount return the full name instead of
                // the masked text.
                isDropdownAccount = true;
                String displayAccount = AccountUtil.hideAccount(mCurrentSelectedAccount);
                if (!TextUtils.isEmpty(displayAccount)) {
                    mAccountCompleteTextView.getInputView().setText(displayAccount);
                }
                mLoginSite = latestLoginAccount.loginSite;

                if (LoginType.ALIPAY_ACCOUNT.getType().equals(latestLoginAccount.loginType)) {
                    mLoginType = LoginType.ALIPAY_ACCOUNT;
                } else {
                    mLoginType = LoginType.TAOBAO_ACCOUNT;
                }

                alipayAccountInTaoFragment = false;
            } else {
                // A nonzero alipayHid makes findpwd show an alert instead of opening password
                // recovery.
                alipayAccountInTaoFragment = true;
            }

        }
    }

    protected void setRecentList() {
        // The fragment is passed for both listener slots, so row taps reach onClick and then
        // onItemClick, and long presses reach onLongClick for deletion.
        mLoginHistoryAdapter = new LoginHistoryAdapter(mAttachedActivity, this, this, loginHistoryList);
        mLoginHistoryAdapter.setFilterSiteFlag(getFilterFlag());
        mLoginHistoryAdapter.setFilterCountListener(mFilterCountListener);
        mAccountInputView.setAdapter(mLoginHistoryAdapter);
        updateRecentList();
    }

    /**
     * The base class returns false, so site filtering in the adapter is off unless a subclass
     * overrides this.
     */
    protected boolean getFilterFlag() {
        return false;
    }

    protected void updateRecentList() {
        // Without the arrow view, neither the arrow nor the account field is updated.
        if (mArrowDownView != null) {
            mArrowDownView.setVisibility((loginHistoryList != null && loginHistoryList.size() > 0) ? View.VISIBLE : View.GONE);
            String currentInput = mAccountInputView.getText().toString();
            // A token in LoginParam means an automatic login: its loginAccount fills the field and
            // login starts at once.
            if (mLoginParam != null && !TextUtils.isEmpty(mLoginParam.token)) {
                isDropdownAccount = false;
                mCurrentSelectedAccount = mLoginParam.loginAccount;
                initAccount(mCurrentSelectedAccount);
                loginInCurrentEnv();
            } else if (isDropdownAccount || TextUtils.isEmpty(currentInput)) {
                isDropdownAccount = false;
                if (loginHistory != null) {
                    // 至少有一个历史登录账号。
                    if (loginHistoryList != null && loginHistoryList.size() > 0) {
                        setLastLogonAccount();
                    } else {// 默认情况。
                        mAccountInputView.setText(null);// 以前有上次登录账号，现在被删除掉了，直接清空
                    }
                } else {
                    // No history was loaded at all, so the account is treated as a normal one for
                    // password recovery.
                    alipayAccountInTaoFragment = false;
                }
            }
        }
    }

    @Override
    protected String getAccount() {
        // 下拉列表选中的账号保存在mCurrentSelectedAccount变量，登录过程需要账号名；用户直接输入则从界面获取账号名
        return isDropdownAccount ? mCurrentSelectedAccount : mAccountInputView.getText().toString();
    }

    protected void initAccount(String latestLoginAccount) {
        try {

            // The threshold is raised to Integer.MAX_VALUE so that setText does not trigger
            // filtering and pop up the dropdown. The old value is restored afterwards.
            int oldValue = mAccountInputView.getThreshold();
            mAccountInputView.setThreshold(Integer.MAX_VALUE);
            mAccountInputView.requestFocus();
            if (!TextUtils.isEmpty(latestLoginAccount)) {
                mAccountInputView.setText(latestLoginAccount);
                mAccountInputView.setSelection(latestLoginAccount.length());
            }
            mAccountInputView.setThreshold(oldValue);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // The base handling runs first for every click; the branches below add behaviour for
        // specific view ids.
        super.onClick(v);
        int viewId = v.getId();
        if (viewId == R.id.aliuser_title_bar_right_button) {
            // 站点为 3 时打开海外问题中心，否则打开客服页面并传入将要登录的用户名

            UserTrackAdapter.sendControlUT("Page_Login1", "Button-Help");
            String url;
            if (mLoginSite == 3) {
                url = "https://global-help.example/portal.htm?pageId=244585&_param_digest_=c799a11f30d42adb7117001321218160";
            } else {
                url = "https://help.example/pocket/visitorServicePortal.htm?from=n_signin_app";

                //getAccount()，这里要上传 输入框/注册生成的登录Id
                String user = getAccount();
                if (!TextUtils.isEmpty(user)) {
                    // Uri.encode keeps characters such as '&' or '@' in the account from breaking
                    // the query string.
                    url += "&bizUserName=" + Uri.encode(user);
                }
            }

            Intent intent1 = new Intent(mAttachedActivity, WebViewActivity.class);
            intent1.putExtra("UrlKey", url);
            startActivity(intent1);

        } else if (viewId == R.id.loginFindPwd) {
            UserTrackAdapter.sendControlUT("Page_Login1", "Button-ResetPwd");
            handleFindPWD();
        } else if (viewId == R.id.accountSwithArrow) {
            try {
                mAccountInputView.showDropDown();
                // A threshold of 0 plus filter(null) lists every history entry, whatever text is
                // in the field.
                mAccountInputView.setThreshold(0);
                if (mLoginHistoryAdapter != null) {
                    Filter f = mLoginHistoryAdapter.getFilter();
                    if (f != null) {
                        f.filter(null);
                    }
                }
            } catch (Exception t) {
                t.printStackTrace();
            }
        } else if (viewId == R.id.name) {
            onItemClick(v);
        }
    }

    private void handleFindPWD() {
        // An installed mFindPwdFilter takes over through preHandle with the current account;
        // otherwise recovery starts directly with no havana id.
        if (AliUserLogin.mFindPwdFilter != null) {
            AliUserLogin.mFindPwdFilter.preHandle(getActivity(), getAccount(), null, mPreHandlerCallback);
        } else {
            findpwd(null);
        }
    }

    @Override
    public void onShowFindPwdInAlert() {
        handleFindPWD();
    }

    @Override
    protected void findpwd(String havana) {
        UTHitBuilders.UTControlHitBuilder lHitBuilder = new UTHitBuilders.UTControlHitBuilder("Page_Login1", "Button-ResetPwd");
        UTAnalytics.getInstance().getDefaultTracker().send(lHitBuilder.build());
        // Accounts flagged by a nonzero alipayHid only get an informational alert with a dismiss
        // button.
        if (this.alipayAccountInTaoFragment) {
            mActivityHelper.alert("", mAttachedActivity.getResources().getString(R.string.alimember_alipay_findpwd),
                    mAttachedActivity.getResources().getString(R.string.alimember_alert_agree),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            mActivityHelper.dismissAlertDialog();
                        }
                    }, null, null);
        } else {
            AccountCenterParam accountCenterParam = new AccountCenterParam();
            accountCenterParam.userInputName = getAccount();
            accountCenterParam.fromSite = mLoginSite;
            // A non-empty havana id takes the id-based recovery path; otherwise the account name
            // and site are sent.
            if (!TextUtils.isEmpty(havana)) {
                mLoginBusiness.toForgetPasswordWithHavanaid(mAttachedActivity, mLoginSite, havana);
            } else {
                mLoginBusiness.toForgetPassword(mAttachedActivity, accountCenterParam);
            }

        }
    }

    @Override
    public LoginType getLoginType() {
        // The type from history applies only to a dropdown selection; typed input always logs in
        // as TAOBAO_ACCOUNT.
        if (isDropdownAccount) {
            return mLoginType;
        } else {
            return LoginType.TAOBAO_ACCOUNT;
        }
    }

    @Override
    public void onDestroy() {
        if (mPasswordInputBox != null) {
            // The listener is detached and the field cleared before the base teardown.
            mPasswordInputBox.setPasswordVisibleStateChangeListener(null);
            mPasswordInputBox = null;

        }
        super.onDestroy();
    }


    public void onItemClick(View v) {
        mAccountInputView.setThreshold(1);
        // Each row's tag holds its HistoryAccount, set by the adapter.
        HistoryAccount his = (HistoryAccount) v.getTag();
        String displayAccount = AccountUtil.hideAccount(his.userInputName);
        if (LoginType.ALIPAY_ACCOUNT.getType().equals(his.loginType)) {
            mLoginType = LoginType.ALIPAY_ACCOUNT;
        } else {
            mLoginType = LoginType.TAOBAO_ACCOUNT;
        }

        alipayAccountInTaoFragment = his.alipayHid != 0;

        if (his.alipayHid != 0) {
            // The password hint follows the chosen account's kind, matching the flag set just
            // above.
            mPasswordInput.setHint(mAttachedActivity.getResources().getString(R.string.inputAlipayPwdHint));
        } else {
            mPasswordInput.setHint(mAttachedActivity.getResources().getString(R.string.inputPwdHint));
        }

        // The password is cleared only when the selected account changes, since a typed password
        // belongs to the previous account.
        if (TextUtils.isEmpty(mCurrentSelectedAccount) || !mCurrentSelectedAccount.equals(his.userInputName)) {// 输入的密码不匹配账号。
            mCurrentSelectedAccount = his.userInputName;
            mPasswordInput.setText(null);
        }

        // isDropdownAccount stays false while the masked text is written and becomes true only
        // afterwards. The selection therefore counts as a dropdown choice once the field shows it.
        isDropdownAccount = false;
        if (!TextUtils.isEmpty(displayAccount)) {
            mAccountInputView.setText(displayAccount);
            mAccountInputView.setSelection(displayAccount.length());
        }
        mAccountInputView.requestFocus();
        isDropdownAccount = true;
        mAccountInputView.dismissDropDown();
    }


    @Override
    public boolean onLongClick(final View v) {
        if (mAttachedActivity != null) {
            alert(mAttachedActivity.getResources().getString(R.string.aliuser_tb_account_remove_title),
                    mAttachedActivity.getResources().getString(R.string.aliuser_tb_account_remove_info),
                    mAttachedActivity.getResources().getString(R.string.aliuser_tb_account_remove_delete), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            final HistoryAccount loginHistory = (HistoryAccount) v.getTag();
                            // The removal runs on a background thread; the confirmation log is
                            // written right away on the dialog's thread.
                            BackgroundExecutor.execute(new Runnable() {

                                @Override
                                public void run() {
                                    UserTrackAdapter.sendControlUT("Page_Login1", "Button-DeleteUser");
                                    deleteAccount(loginHistory);
                                }
                            });
                            TLogAdapter.e("delete", "loginAccountSelectView", null);
                        }
                    }, mAttachedActivity.getResources().getString(R.string.aliuser_tb_account_remove_cancel), null);
        }
        // Returning true consumes the long press, so no normal click follows it.
        return true;
    }

    private void deleteAccount(HistoryAccount loginHistory) {
        // The removal happens in both memory and storage. Only when the in-memory list held the
        // entry is the list reloaded and the UI refreshed.
        boolean isRemoved = loginHistoryList.remove(loginHistory);
        SecurityGuardManagerWraper.removeHistoryAccount(loginHistory);
        if (isRemoved) {
            loginHistoryList = SecurityGuardManagerWraper.getHistoryAccounts();
            // Adapter and view updates are posted back to the main thread, because this runs in
            // the background.
            MainThreadExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    notifyChange();
                }
            });
        }
    }

    private void notifyChange() {
        if (mLoginHistoryAdapter != null) {
            // The adapter gets the reloaded list before the change is announced.
            mLoginHistoryAdapter.afterDeleteHistory(loginHistoryList);
            mLoginHistoryAdapter.notifyDataSetChanged();
        }
        // Re-runs the fill logic, so deleting the last account clears the field and hides the
        // arrow.
        updateRecentList();
    }

    @Override
    public void setScrollerHight() {
        // Delayed by 100 ms so screen positions are read after layout has settled.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                int scrollerHight = 0;
                int[] pwdLoctaionArray = new int[2];
                if (mPasswordInputBox != null) {
                    mPasswordInputBox.getLocationOnScreen(pwdLoctaionArray);
                    // The target is 40 pixels below the password box's top, unless the recovery
                    // link exists, whose top then wins. For example, a box at y=500 and a link at
                    // y=620 give 620.
                    scrollerHight = pwdLoctaionArray[1] + 40;
                    if (mLoginFindPwd != null) {
                        int[] findPdLoctaionArray = new int[2];
                        mLoginFindPwd.getLocationOnScreen(findPdLoctaionArray);
                        scrollerHight = findPdLoctaionArray[1];
                    }
                    if (mViewContainers != null) {
                        mViewContainers.scrollTo(0, scrollerHight);
                    }
                }
            }
        }, 100);
    }
}
