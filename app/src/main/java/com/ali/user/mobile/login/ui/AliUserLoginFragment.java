/*
 * Drives an account-and-password login page. It reads the typed account and password, may pass
 * them through a pre-login filter, then fills the inherited mLoginParam and hands it to
 * mLoginBusiness.login. Every login call made here goes through loginInCurrentEnv, which matches
 * the typed account against saved history on a background task and then fills the parameters in
 * onPostExecute. A result that comes back for request code 0x101 can restart that path with a
 * query string from a web page. On success the response becomes a TemporarySession,
 * beforeLoginSuccess decides through a callback whether to go on, and the response is then
 * forwarded to a login caller.
 */
package com.ali.user.mobile.login.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import androidx.fragment.app.FragmentManager;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.base.helper.LoginDataHelper;
import com.ali.user.mobile.common.api.AliUserLogin;
import com.ali.user.mobile.login.OnLoginCaller;
import com.ali.user.mobile.coordinator.CoordinatorWrapper;
import com.ali.user.mobile.filter.PreHandlerCallback;
import com.ali.user.mobile.log.TLogAdapter;
import com.ali.user.mobile.log.UserTrackAdapter;
import com.ali.user.mobile.login.LoginType;
import com.ali.user.mobile.login.biz.LoginBusiness;
import com.ali.user.mobile.login.biz.TemporarySession;
import com.ali.user.mobile.login.param.LoginParam;
import com.ali.user.mobile.login.service.UserLoginService;
import com.ali.user.mobile.model.RegistParam;
import com.ali.user.mobile.rpc.HistoryAccount;
import com.ali.user.mobile.rpc.RpcResponse;
import com.ali.user.mobile.rpc.exception.RpcException;
import com.ali.user.mobile.rpc.login.model.AliUserResponseData;
import com.ali.user.mobile.rpc.login.model.LoginReturnData;
import com.ali.user.mobile.rpc.safe.RSAKey;
import com.ali.user.mobile.security.SecurityGuardManagerWraper;
import com.ali.user.mobile.security.ui.R;
import com.ali.user.mobile.service.NavigatorService;
import com.ali.user.mobile.service.ServiceFactory;
import com.ali.user.mobile.utils.ReflectionUtil;
import com.alibaba.fastjson.JSON;
import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.Map;

public abstract class AliUserLoginFragment extends CommonLoginFragment {

    protected final String TAG = "login.LoginFragment_Tag";
    /**
     * The site id copied into each LoginParam and RegistParam built here. It is taken from
     * mLoginParam.loginSite only when a token login follows registration; otherwise it keeps the
     * int default 0 unless something else changes it.
     */
    protected int mLoginSite;
    /**
     * Taken from the attached activity in onAttach; it stays null if mAttachedActivity is null
     * once super.onAttach has run.
     */
    protected FragmentManager mFragmentManager;

    /**
     * Passed to beforeLoginSuccess. onSuccess goes on to the login caller, while onFail only
     * closes the activity's progress dialog.
     */
    public interface LoginResultCallback {
        void onSuccess();

        void onFail();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (mAttachedActivity != null) {
            mFragmentManager = mAttachedActivity.getSupportFragmentManager();
        }
    }

    @Override
    protected void afterViews() {
        super.afterViews();

        // The account field takes free text with the email-address keyboard variation, so both
        // names and email-style accounts can be typed.
        mAccountInputView.setInputType(
                InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);

        // This runs after super.afterViews because loginAfterRegister reads and writes
        // mAccountInputView.
        loginAfterRegister();
    }

    /**
     * 注册成功后登录
     */
    protected void loginAfterRegister() {
        // The account is read before initAccount may overwrite it, and it is used only in the
        // branch where there is no mLoginParam.
        String account = mAccountInputView.getText().toString();

        if (mLoginParam != null) {
            //初始化账号
            initAccount(mLoginParam.loginAccount);
            //注册后 如果含有token字段的都算静默登录
            if (!TextUtils.isEmpty(mLoginParam.token)) {
                mLoginSite = mLoginParam.loginSite;

                loginInCurrentEnv();
            }
        } else {
            //没有静默登录参数
            if (TextUtils.isEmpty(account)) {
                mAccountInputView.setText(null);
            }
        }
    }

    private void initAccount(String account) {
        // A null or empty account leaves the field unchanged. Otherwise the cursor moves to the
        // end, so "abc" gives selection 3.
        if (!TextUtils.isEmpty(account)) {
            mAccountInputView.setText(account);
            mAccountInputView.setSelection(account.length());
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.registNewUser) {// 注册

            UserTrackAdapter.sendControlUT("Page_Login1", "Button-Reg");

            // The register page receives only the current site; nothing typed on this page is
            // passed to it.
            RegistParam param = new RegistParam();
            param.registSite = mLoginSite;

            ServiceFactory.getService(NavigatorService.class).openRegisterPage(mAttachedActivity, param);
        } else if (id == R.id.loginButton) {// 登录
            // The click time is recorded before the pre-login filter and the background history
            // lookup, so it marks when the user pressed the button.
            mLoginBusiness.mClickStartTime = System.currentTimeMillis();
            // The page and control names of the tracking event depend on getLoginType; this class
            // always returns TAOBAO_ACCOUNT, so the else branch is reached only through an
            // override.
            if (getLoginType() == LoginType.TAOBAO_ACCOUNT) {
                UserTrackAdapter.sendControlUT("Page_Login1", "Button-Login");
            } else {
                UserTrackAdapter.sendControlUT("Page_Login2", "Button-AlipayLogin");
            }
            closeInputMethod(mLoginButton);
            dismissAlertDialog();
            // The filter runs only if an RSA public key is available. An empty key is turned into
            // an RpcException, so the one catch falls back to a plain login, just as it does for
            // any exception from getRsaPubkey or preHandle.
            if (AliUserLogin.mPreLoginFiler != null) {
                // 登录前置处理，获取不到rsa公钥时直接登录
                try {
                    String rsaKey = RSAKey.getRsaPubkey();
                    if (!TextUtils.isEmpty(rsaKey)) {
                        // The filter's outcome comes back through mPreHandlerCallback and not
                        // through a return value.
                        AliUserLogin.mPreLoginFiler.preHandle(getActivity(), getAccount(),
                            mPasswordInput.getText().toString(), mPreHandlerCallback);
                    } else {
                        TLogAdapter.e(TAG, "RSAKey == null");
                        throw new RpcException("getRsaKeyResult is null");
                    }
                } catch (Exception e) {
                    loginInCurrentEnv();
                }

            } else {
                loginInCurrentEnv();
            }
        } else if (id == R.id.aliuser_title_bar_back_button) {
            /**
             * 支付宝登录页面：Button-back完善ut埋点
             */
            TBS.Adv.ctrlClicked("Page_Login2", CT.Button, "Button_back",
                    mLoginBusiness.getTBSFrom());
            // The keyboard is closed before the activity finishes and notifies its caller.
            closeInputMethod(mLoginButton);
            if (mAttachedActivity != null) {
                ((UserLoginActivity) (Activity) mAttachedActivity).finishCurrentAndNotify();
            }
        }

    }

    /**
     * Shows progress first and then fills param in place, so param must not be null. The device
     * token key and havanaId come only from a matched history account; when account is null those
     * fields keep whatever param already held.
     */
    protected void getLoginParams(LoginParam param, final HistoryAccount account) {

        showProgress("");
        param.loginAccount = getAccount();
        if (account != null) {
            param.deviceTokenKey = account.tokenKey;
            param.havanaId = account.userId;
        }

        String password = mPasswordInput.getText().toString();
        param.loginPassword = password;
        param.loginType = getLoginType().getType();
        // The tid comes from the data provider on each call rather than from the saved parameters.
        param.tid = DataProviderFactory.getDataProvider().getTID();
        param.loginSite = mLoginSite;
    }

    protected String getAccount() {
        return mAccountInputView.getText().toString();
    }

    /**
     * Hook for the find-password outcome of the pre-login filter; it does nothing here, and
     * havanaid may be null.
     */
    protected void findpwd(String havanaid) {

    }

    /**
     * Pre-login filter outcomes: success finishes the host activity, fail case 0 goes on with a
     * normal login, and fail case 1 may put the returned username into the account field before
     * calling findpwd. Any other case code is ignored.
     */
    protected PreHandlerCallback mPreHandlerCallback = new PreHandlerCallback() {

        @Override
        public void onSuccess() {
            handleProInterceptorSuccess();

        }

        @Override
        public void onFail(final int cases, Map<String, String> extras) {
            if (cases == 0) {
                // 继续登录
                loginInCurrentEnv();
            } else if (cases == 1) {
                // 跳转找回密码
                String havanaid = null;
                if (extras != null) {
                    String userName = extras.get("username");
                    if (!TextUtils.isEmpty(userName) && mAccountInputView != null) {
                        isDropdownAccount = false;
                        mAccountInputView.setText(userName);
                    }
                    havanaid = extras.get("havanaid");
                }
                findpwd(havanaid);
            }
        }
    };

    /**
     * getActivity can be null once the fragment is detached, so finishing is skipped then.
     */
    protected void handleProInterceptorSuccess() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 0x101
                && (resultCode == 0x102 || resultCode == Activity.RESULT_CANCELED || resultCode == 0x103)) {
            // Either a "quit" action or a cancel clears the form data and the password, and no
            // login follows.
            if ((data != null && "quit".equals(data.getStringExtra("action")))
                    || resultCode == Activity.RESULT_CANCELED) {
                cleanData();
                mPasswordInput.setText("");
            } else {
                // Result 0x103 with data refreshes mLoginParam from the host activity when it has
                // one, attaches the page's query string and logs in again.
                if (data != null && resultCode == 0x103) {

                    if (mAttachedActivity != null && ((UserLoginActivity) (Activity) mAttachedActivity).mLoginParam != null) {
                        mLoginParam = ((UserLoginActivity) (Activity) mAttachedActivity).mLoginParam;
                    }

                    mLoginParam.h5QueryString = data.getStringExtra(UserLoginService.H5_QUERY_STRING);
                    loginInCurrentEnv();
                } else if (mLoginParam != null && mLoginParam.externParams != null
                        && "continueLogin".equals(mLoginParam.externParams.get("_ap_action"))) {
                    mLoginParam.h5QueryString = data == null
                            ? null : data.getStringExtra(UserLoginService.H5_QUERY_STRING);
                    loginInCurrentEnv();
                } else {
                    // Otherwise a login is retried only when the host activity holds a LoginParam.
                    // For example, 0x102 with no data, no continueLogin and no activity parameters
                    // does nothing.
                    if (mAttachedActivity != null
                            && ((UserLoginActivity) (Activity) mAttachedActivity).mLoginParam != null) {
                        mLoginParam = ((UserLoginActivity) (Activity) mAttachedActivity).mLoginParam;
                        mLoginParam.h5QueryString = data == null
                                ? null : data.getStringExtra(UserLoginService.H5_QUERY_STRING);
                        loginInCurrentEnv();
                    }
                }
            }
        } else {
            if (AliUserLogin.mOnActivityResultHandler != null) {
                AliUserLogin.mOnActivityResultHandler.onActivityResult(requestCode, resultCode, data,
                        getActivity(), getAccount(), mPasswordInput.getText().toString(),
                        mPreHandlerCallback);
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    protected void loginInCurrentEnv() {
        // The account text is captured on the calling thread before the task starts, so
        // doInBackground never touches the view.
        final String inputAccount = getAccount();
        new CoordinatorWrapper<Void>().execute(new AsyncTask<Object, Void, HistoryAccount>() {

            @Override
            protected HistoryAccount doInBackground(Object... params) {
                // Returns null when no saved account matches, and getLoginParams then leaves the
                // token key and havanaId unchanged.
                return SecurityGuardManagerWraper.matchHistoryAccount(inputAccount);
            }

            @Override
            protected void onPostExecute(HistoryAccount historyAccount) {
                // This uses the inherited mLoginParam, which must already be set by this point.
                getLoginParams(mLoginParam, historyAccount);

                // 最后考虑静默登陆
                checkLoginBiz();
                if (mLoginBusiness.isFromRegist
                        && !TextUtils.equals(mLoginBusiness.registAccount, mLoginParam.loginAccount)) {
                    mLoginBusiness.isFromRegist = false;
                }

                //设置静默登录的场景
                if (!TextUtils.isEmpty(mLoginParam.token)) {
                    if (mLoginParam.isFromRegister) {
                        mLoginParam.localTokenScene = "reg";
                    } else {
                        mLoginParam.localTokenScene = "pwd";
                    }
                }

                mLoginBusiness.login(mLoginParam);
            }
        });
    }

    private void checkLoginBiz() {
        if (mLoginBusiness == null) {
            mLoginBusiness = new LoginBusiness(mAttachedActivity, this);
        }
    }

    /**
     * Returns an empty session, with null strings and zero numbers, when the response, its return
     * value or the parsed JSON data is null. The site comes from the LoginReturnData itself, and
     * the expiry time is adjusted from expires and loginTime.
     */
    private TemporarySession createTemporarySession(RpcResponse<LoginReturnData> loginReturnData) {
        TemporarySession session = new TemporarySession();
        if (loginReturnData != null && loginReturnData.returnValue != null) {
            LoginReturnData login = loginReturnData.returnValue;
            AliUserResponseData data = JSON.parseObject(login.data, AliUserResponseData.class);

            if (data != null) {
                session.autoLoginToken = data.autoLoginToken;
                session.havanaSsoToken = data.havanaSsoToken;
                session.headPicLink = data.headPicLink;
                session.nick = data.nick;
                session.sid = data.sid;
                session.ssoToken = data.ssoToken;
                session.userId = data.userId;
                session.email = data.email;
                session.sessionExpireTime = LoginDataHelper.adjustSessionExpireTime(data.expires, data.loginTime);
                session.site = login.site;
            }
        }

        return session;
    }

    @Override
    public void onSuccess(RpcResponse unifyLoginRes, boolean isFromRegist) {
        TemporarySession temporarySession = createTemporarySession(unifyLoginRes);
        beforeLoginSuccess(temporarySession, new LoginResultCallback() {

            @Override
            public void onSuccess() {
                // With no caller set, one is built by reflection: LoginController's getInstance
                // supplies the controller, and the nested caller class's constructor takes that
                // controller as its argument. The result is stored in the static
                // AliUserLogin.mLoginCaller for later successes to reuse.
                if (AliUserLogin.mLoginCaller == null) {
                    try {
                        Class<?> loginControllerClass =
                                Class.forName("com.taobao.login4android.login.LoginController");
                        Method getInstanceMethod = loginControllerClass.getDeclaredMethod("getInstance");
                        Object loginController = ReflectionUtil.invokeMethod(loginControllerClass, getInstanceMethod);
                        Class<?> caller =
                                Class.forName("com.taobao.login4android.login.LoginController$TaobaoLoginCaller");
                        Constructor<?> declaredConstructor =
                                caller.getDeclaredConstructor(loginControllerClass);
                        // The nested constructor is made accessible so that newInstance can reach
                        // it even when it is not public.
                        declaredConstructor.setAccessible(true);
                        OnLoginCaller newInstance =
                                (OnLoginCaller) declaredConstructor.newInstance(loginController);
                        AliUserLogin.mLoginCaller = newInstance;
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }

                }
                if (AliUserLogin.mLoginCaller != null) {
                    AliUserLogin.mLoginCaller.filterLogin(unifyLoginRes);
                }
            }

            @Override
            public void onFail() {
                // On failure the only action is to close the progress dialog, so the page stays
                // open for another try.
                mAttachedActivity.dismissProgressDialog();
            }
        });
    }

    /**
     * 登陆后业务逻辑
     *
     * @param session
     */
    protected void beforeLoginSuccess(TemporarySession session, LoginResultCallback loginResultCallback) {
        loginResultCallback.onSuccess();
    }

    @Override
    public void onError(RpcResponse unifyLoginRes) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dismissProgress();
        mLoginBusiness.release();
        mLoginBusiness = null;
        if (mPreHandlerCallback != null) {
            mPreHandlerCallback = null;
        }
    }

    /*
     * The newer SDK's hooks, for a login page that brings its own layout (the app's fully
     * customized login fragment): getLayoutContent() names the layout; once it is inflated,
     * initMode() and then initViews(view) set it up. A subclass that returns 0 builds its page
     * itself, as before.
     */

    /** Set by a subclass before initMode() to keep the normal (password) mode, the only one here. */
    protected boolean isForceNormalMode;

    /** Where the login was opened from; handed on to the register page. */
    protected String mSource;

    protected int getLayoutContent() {
        return 0;
    }

    protected void initMode() {
    }

    protected void initViews(View view) {
    }

    /**
     * The layout is inflated with attachToRoot false, so the fragment framework attaches the
     * returned view itself.
     */
    @Override
    public View onCreateView(android.view.LayoutInflater inflater, android.view.ViewGroup container,
                             android.os.Bundle savedInstanceState) {
        if (getLayoutContent() != 0) {
            return inflater.inflate(getLayoutContent(), container, false);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, android.os.Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getLayoutContent() != 0) {
            initMode();
            initViews(view);
        }
    }

    /**
     * The page name used by addControl; onClick writes its own page names directly instead.
     */
    public String getPageName() {
        return "Page_Login1";
    }

    protected void addControl(String controlName) {
        UserTrackAdapter.sendControlUT(getPageName(), controlName);
    }

    protected int getLoginSite() {
        return mLoginSite;
    }

    /** Typed input is a Taobao account, as TaobaoUserLoginFragment takes it. */
    @Override
    public LoginType getLoginType() {
        return LoginType.TAOBAO_ACCOUNT;
    }

    @Override
    public void setScrollerHight() {
    }

    @Override
    protected void initPageViews() {
    }

    @Override
    protected void onPage(String scenId, String scenVersion, String scenLable) {
    }
}
