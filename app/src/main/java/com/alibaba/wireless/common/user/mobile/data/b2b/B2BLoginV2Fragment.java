/*
 * Drives a password login screen built on AliUserLoginFragment. It works out where the login was
 * entered from and stores that in the cbuLoginSP preferences, chooses a background, shows the tb
 * and zfb single-sign-on options when they are supported, and wires up clicks. initViews calls
 * initLoginSource before any tracking, so getLoginSource can return the resolved value and fall
 * back to a device default only when there is none. Most click branches log analytics with
 * page_type and source, and the login, tb and zfb branches also copy those fields into the shared
 * LoginState singleton. A receiver registered in onActivityCreated finishes the host activity on a
 * login-success broadcast and is unregistered in onDestroy.
 */
package com.alibaba.wireless.common.user.mobile.data.b2b;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.login.ui.AliUserLoginFragment;
import com.ali.user.mobile.login.ui.UserLoginActivity;
import com.ali.user.mobile.model.RegistParam;
import com.ali.user.mobile.service.NavigatorService;
import com.ali.user.mobile.service.ServiceFactory;
import com.ali.user.mobile.utils.NetworkUtil;
import com.alibaba.wireless.R;
import com.alibaba.wireless.adapter.ReceiverAdapter;
import com.alibaba.wireless.config.LoginConfigs;
import com.alibaba.wireless.login.AliSSOLoginSupporter;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.user.UserPrefs;
import com.alibaba.wireless.util.Handler_;
import com.taobao.android.sso.v2.launch.SsoLogin;
import com.taobao.android.sso.v2.launch.exception.SSOException;
import com.taobao.login4android.broadcast.LoginAction;

import app.login.core.DeviceInfoProvider;
import app.login.core.LoginMode;
import app.login.core.LoginState;
import app.login.core.LoginTrack;
import app.login.core.MemberInfoHolder;

import java.util.HashMap;

public class B2BLoginV2Fragment extends AliUserLoginFragment {
    private Activity mActivity;
    /**
     * Created in onActivityCreated and null until then, which onDestroy checks before
     * unregistering.
     */
    BroadcastReceiver mReceiver;
    /**
     * Set once from LoginMode at construction; sent as page_type with every tracking event and
     * copied into LoginState.loginSource.
     */
    private String pageType;
    /**
     * Source taken from the intent; may be null or empty, in which case getLoginSource substitutes
     * the device default.
     */
    private String loginSource;
    /**
     * Assigned only when the tb option is supported; stays null otherwise, like the zfb field
     * below.
     */
    private FrameLayout mTBLoginOptionLayout;
    private FrameLayout mZFBLoginOptionLayout;
    /**
     * Argument map passed with each LoginTrack click event from buttonClickUt.
     */
    private final HashMap<String, String> newUIClickArgs = new HashMap<>();
    @Nullable
    private Runnable mSSLogInfoGetter = null;

    public B2BLoginV2Fragment() {
        this.pageType = LoginMode.getLoginMode();
    }

    @Override
    public int getLayoutContent() {
        return R.layout.alimember_fragment_login_b2b_v3;
    }

    @Override
    public void initMode() {
        // Set before delegating so the superclass already sees the flag while it chooses its mode.
        isForceNormalMode = true;
        super.initMode();
    }


    /**
     * Reads the host intent. A register request opens the registration page right away. The source
     * is then taken from the loginSource extra, or, when that is empty, from the spm query
     * parameter of the URL extra; for example, no loginSource and a URL whose query has spm=a.b
     * yields "a.b". Nothing happens when there is no activity or intent.
     */
    private void initLoginSource() {
        if (getActivity() != null && getActivity().getIntent() != null) {
            if ("register".equals(getActivity().getIntent().getStringExtra("1688type"))) {
                register();
            }
            // This local shadows the field, which is assigned only after the spm fallback has run.
            String loginSource = getActivity().getIntent().getStringExtra("loginSource");
            if (TextUtils.isEmpty(loginSource)) {
                String url = getActivity().getIntent().getStringExtra("URL");
                if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(Uri.parse(url)
                        .getQueryParameter("spm"))) {
                    loginSource = Uri.parse(url)
                            .getQueryParameter("spm");
                }
            }

            this.loginSource = loginSource;
            // Mode 0 is MODE_PRIVATE. An empty string is written when there is no source, so a
            // value from an earlier visit is overwritten rather than kept.
            SharedPreferences.Editor editor = getActivity().getSharedPreferences("cbuLoginSP",
                    0).edit();
            if (!TextUtils.isEmpty(loginSource)) {
                editor.putString("loginSource", loginSource);
            } else {
                editor.putString("loginSource", "");
            }

            // Reset to password on every entry; buttonClickUt later overwrites it with the type of
            // the clicked button.
            editor.putString("loginType", "password");
            editor.apply();
        }
    }

    /**
     * The background depends on login state. A logged-in user with a member image URL gets that
     * image as the content background, with the top icons and titles hidden. A logged-in user
     * without one gets bg_login_new_v3, and anyone not logged in gets bg_login_new_v2.
     */
    @Override
    public void initViews(View view) {
        super.initViews(view);
        // Must run before the touch and exposure tracking below, so getLoginSource already sees
        // the source from the intent.
        initLoginSource();
        if (UserPrefs.getInstance().isLoggedIn()) {
            if (!TextUtils.isEmpty(MemberInfoHolder.imageUrl)) {
                // The views change inside the load callback, once the drawable in e is available,
                // not during initViews itself.
                MemberInfoHolder.loadImage(e -> {
                    view.findViewById(R.id.login_top_1688_icon).setVisibility(View.GONE);
                    view.findViewById(R.id.top_1688_title_icon).setVisibility(View.GONE);
                    view.findViewById(R.id.login_top_main_title).setVisibility(View.GONE);
                    view.findViewById(R.id.login_top_sub_title).setVisibility(View.GONE);
                    mAttachedActivity.findViewById(R.id.aliuser_main_content).setBackground(e.drawable);
                    return false;
                });

            } else {
                mAttachedActivity.setContainerBackground(R.drawable.bg_login_new_v3);
            }
        } else {
            mAttachedActivity.setContainerBackground(R.drawable.bg_login_new_v2);
        }
        initSSLoginView(view);
        // These listeners route to onClick; the tb and zfb options get theirs only in
        // initSSLoginView(View, boolean, boolean), and only when supported.
        view.findViewById(R.id.phone_login_option).setOnClickListener(this);
        view.findViewById(R.id.login_back_button).setOnClickListener(this);
        view.findViewById(R.id.register_option).setOnClickListener(this);
        // Logs a click on finger lift and returns false, so the touch still reaches the text field
        // for focus and typing; the password field below does the same.
        view.findViewById(R.id.aliuser_login_account_et).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    HashMap<String, String> args = new HashMap<>();
                    args.put("page_type", pageType);
                    args.put("source", getLoginSource());
                    UTLog.pageButtonClickExt("MainButton_ShuRuZhangHao", args);
                }
                return false;
            }
        });
        view.findViewById(R.id.aliuser_login_password_et).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    HashMap<String, String> args = new HashMap<>();
                    args.put("page_type", pageType);
                    args.put("source", getLoginSource());
                    UTLog.pageButtonClickExt("MainButton_ShuRuMiMa", args);
                }
                return false;
            }
        });
        initUT(view);
    }

    /**
     * Finds the tracked views once, then posts the exposure logging to the view's queue so it runs
     * on a later main-thread turn, after the synchronous setup in initViews. At that point only
     * views that exist and are VISIBLE log an exposure.
     */
    private void initUT(View view) {
        final View accountEt = view.findViewById(R.id.aliuser_login_account_et);
        final View passwordEt = view.findViewById(R.id.aliuser_login_password_et);
        final View loginBtn = view.findViewById(R.id.aliuser_login_login_btn);
        final View tbOption = view.findViewById(R.id.tb_login_option);
        final View zfbOption = view.findViewById(R.id.zfb_login_option);
        final View phoneOption = view.findViewById(R.id.phone_login_option);
        final View registerOption = view.findViewById(R.id.register_option);

        view.post(new Runnable() {
            @Override
            public void run() {
                // Page-level page_type and source are set on the host activity before any exposure
                // event is sent.
                DataTrack.getInstance().updatePageProperty(B2BLoginV2Fragment.this.getActivity(), "page_type", B2BLoginV2Fragment.this.pageType);
                DataTrack.getInstance().updatePageProperty(B2BLoginV2Fragment.this.getActivity(), "source", B2BLoginV2Fragment.this.getLoginSource());
                if (null != accountEt && accountEt.getVisibility() == View.VISIBLE) {
                    HashMap args = new HashMap();
                    args.put("page_type", B2BLoginV2Fragment.this.pageType);
                    args.put("source", getLoginSource());
                    // The event name is the page name plus a suffix, e.g.
                    // Page_PasswordLogin_MainButton_ShuRuZhangHao.
                    UTLog.viewExpose(getPageName() + "_MainButton_ShuRuZhangHao", args);
                }


                if (null != passwordEt && passwordEt.getVisibility() == View.VISIBLE) {
                    HashMap args = new HashMap();
                    args.put("page_type", B2BLoginV2Fragment.this.pageType);
                    args.put("source", getLoginSource());
                    UTLog.viewExpose(getPageName() + "_MainButton_ShuRuMiMa", args);
                }

                if (null != loginBtn && loginBtn.getVisibility() == View.VISIBLE) {
                    HashMap args = new HashMap();
                    args.put("page_type", B2BLoginV2Fragment.this.pageType);
                    args.put("source", getLoginSource());
                    UTLog.viewExpose(getPageName() + "_MainButton_LoginButton", args);
                }

                if (null != tbOption && tbOption.getVisibility() == View.VISIBLE) {
                    HashMap args = new HashMap();
                    args.put("page_type", B2BLoginV2Fragment.this.pageType);
                    args.put("source", getLoginSource());
                    UTLog.viewExpose(getPageName() + "_BottomButton_Taobao", args);
                }

                if (null != zfbOption && zfbOption.getVisibility() == View.VISIBLE) {
                    HashMap args = new HashMap();
                    args.put("page_type", B2BLoginV2Fragment.this.pageType);
                    args.put("source", getLoginSource());
                    UTLog.viewExpose(getPageName() + "_BottomButton_Alipay", args);
                }

                if (null != phoneOption && phoneOption.getVisibility() == View.VISIBLE) {
                    HashMap args = new HashMap();
                    args.put("page_type", B2BLoginV2Fragment.this.pageType);
                    args.put("source", getLoginSource());
                    UTLog.viewExpose(getPageName() + "_BottomButton_Phone", args);
                }

                if (null != registerOption && registerOption.getVisibility() == View.VISIBLE) {
                    HashMap args = new HashMap();
                    args.put("page_type", B2BLoginV2Fragment.this.pageType);
                    args.put("source", getLoginSource());
                    UTLog.viewExpose(getPageName() + "_BottomButton_register", args);
                }
            }
        });
    }


    /**
     * Returns the intent-derived source when it is non-empty, otherwise DeviceInfoProvider's
     * default source. The field is read once into a local, so the check and the return use the
     * same value.
     */
    private String getLoginSource() {
        String temp = loginSource;
        if (!TextUtils.isEmpty(temp)) {
            return temp;
        }

        return DeviceInfoProvider.getInstance().getDefaultSource();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Kept for the receiver's finish call and for unregistering in onDestroy; the action bar
        // is hidden only when the host is a UserLoginActivity.
        mActivity = getActivity();
        if (mActivity instanceof UserLoginActivity) {
            ((UserLoginActivity) mActivity).getSupportActionBar().hide();
        }
        // Any NOTIFY_LOGIN_SUCCESS broadcast closes the host activity, whichever login path
        // succeeded.
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                mActivity.finish();
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction(LoginAction.NOTIFY_LOGIN_SUCCESS.name());
        ReceiverAdapter.registerReceiver(mActivity, mReceiver, filter);
    }

    @Override
    public void onClick(View view) {
        // Superclass handling runs first; this override then dispatches on the view id.
        super.onClick(view);
        int resId = view.getId();
        if (resId == R.id.login_back_button) {
            getActivity().finish();
            buttonClickUt("login_new_close_page");
        } else if (resId == R.id.aliuser_login_login_btn) {
            HashMap<String, String> args = new HashMap<>();
            args.put("page_type", this.pageType);
            args.put("source", getLoginSource());
            UTLog.pageButtonClickExt("MainButton_LoginButton", args);
            HashMap arg = new HashMap();
            arg.put("page_type", this.pageType);
            arg.put("source", getLoginSource());
            UTLog.pageButtonClickExt("MainButton_Agree", arg);
            LoginState.getInstance().loginResult = "Page_PasswordLogin";
            // Resolves to Page_PasswordLogin_MainButton_LoginSuccess; the tb and zfb branches
            // build their own suffixes the same way.
            LoginState.getInstance().loginType = getPageName() + "_MainButton_LoginSuccess";
            LoginState.getInstance().loginSource = this.pageType;
            LoginState.getInstance().loginFrom = getLoginSource();
            LoginState.getInstance().loginButton = "password";
            LoginState.getInstance().spLoginSource = "Page_Login1";
            buttonClickUt("login_new_password");
        } else if (resId == R.id.tb_login_option) {
            // Tracking and LoginState are updated only if launchTao returns without throwing
            // SSOException. On failure the stack trace is printed and nothing is recorded.
            try {
                SsoLogin.launchTao(getActivity(), SsoLogin.getSsoRemoteParam());
                HashMap<String, String> args = new HashMap<>();
                args.put("page_type", this.pageType);
                args.put("source", getLoginSource());
                UTLog.pageButtonClickExt("BottomButton_Taobao", args);
                HashMap arg = new HashMap();
                arg.put("page_type", this.pageType);
                arg.put("source", getLoginSource());
                UTLog.pageButtonClickExt("BottomButton_Taobao_Agree", arg);
                LoginState.getInstance().loginResult = "Page_PasswordLogin";
                LoginState.getInstance().loginType = getPageName() + "_BottomButton_Taobao_LoginSuccess";
                LoginState.getInstance().loginSource = this.pageType;
                LoginState.getInstance().loginFrom = getLoginSource();
                LoginState.getInstance().loginButton = "taobao";
                LoginState.getInstance().spLoginSource = "Page_Login1";
                buttonClickUt("login_new_taobao_sso");
            } catch (SSOException e) {
                e.printStackTrace();
            }
        } else if (resId == R.id.zfb_login_option) {
            // Same pattern as the tb branch, except that any Exception from the launch is caught.
            try {
                SsoLogin.launchAlipay(getActivity());
                HashMap<String, String> args = new HashMap<>();
                args.put("page_type", this.pageType);
                args.put("source", getLoginSource());
                UTLog.pageButtonClickExt("BottomButton_Alipay", args);
                HashMap arg = new HashMap();
                arg.put("page_type", this.pageType);
                arg.put("source", getLoginSource());
                UTLog.pageButtonClickExt("BottomButton_Alipay_Agree", arg);
                LoginState.getInstance().loginResult = "Page_PasswordLogin";
                LoginState.getInstance().loginType = getPageName() + "_BottomButton_Alipay_LoginSuccess";
                LoginState.getInstance().loginSource = this.pageType;
                LoginState.getInstance().loginFrom = getLoginSource();
                LoginState.getInstance().loginButton = "alipay";
                LoginState.getInstance().spLoginSource = "Page_Login1";
                buttonClickUt("login_new_alipay_sso");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (resId == R.id.register_option) {
            register();
            HashMap<String, String> args = new HashMap<>();
            args.put("page_type", this.pageType);
            args.put("source", getLoginSource());
            UTLog.pageButtonClickExt("BottomButton_register", args);
            buttonClickUt("login_new_register");
        } else if (resId == R.id.phone_login_option) {
            HashMap<String, String> args = new HashMap<>();
            args.put("page_type", this.pageType);
            args.put("source", getLoginSource());
            UTLog.pageButtonClickExt("BottomButton_Phone", args);
            // The one-key fragment is chosen only when a SIM is present, checkEnv passes and the
            // intent extras contain a number key. Every other case, including a null extras
            // bundle, goes to the mobile login fragment.
            if (getActivity() != null) {
                if (NetworkUtil.hasSimCard(getActivity()) && NetworkUtil.checkEnv(getActivity())) {
                    Bundle bundle = getActivity().getIntent().getExtras();
                    if (bundle != null && bundle.containsKey("number")) {
                        ((UserLoginActivity) getActivity()).gotoOneKeyLoginFragment(getActivity().getIntent());
                    } else {
                        ((UserLoginActivity) getActivity()).gotoMobileLoginFragment(getActivity().getIntent());
                    }
                } else {
                    ((UserLoginActivity) getActivity()).gotoMobileLoginFragment(getActivity().getIntent());
                }
            }
        }
    }

    /**
     * addControl("Button-Reg") is called first. The method then builds RegistParam from the
     * superclass's login site and mSource plus the data provider's regFrom, and asks
     * NavigatorService to open the registration page on the attached activity.
     */
    private void register() {
        addControl("Button-Reg");
        RegistParam param = new RegistParam();
        param.registSite = getLoginSite();
        param.regFrom = DataProviderFactory.getDataProvider().getRegFrom();
        param.source = mSource;
        ServiceFactory.getService(NavigatorService.class).openRegisterPage(mAttachedActivity, param);
    }

    @Override
    public String getPageName() {
        // Also used as the prefix of exposure event names and of LoginState.loginType.
        return "Page_PasswordLogin";
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both fields are set in onActivityCreated, so this check skips unregistering when that
        // method never ran.
        if (mActivity != null && mReceiver != null) {
            mActivity.unregisterReceiver(mReceiver);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // pageLeave here and pageEnter in onResume bracket the time this page is visible under
        // Page_PasswordLogin.
        UTLog.pageLeave(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        UTLog.pageEnter(getActivity(), "Page_PasswordLogin");
    }


    private void initSSLoginView(View view) {
        // With the async switch on, support is fetched asynchronously and the view update is
        // posted through Handler_; otherwise both checks run synchronously right now.
        if (LoginConfigs.isUseAsyncSso()) { // 打开开关，异步获取是否支持pay情况
            AliSSOLoginSupporter.getInstance().getSSOLoginInfoAsync((supportTB, supportZFB) ->
                    initSSLoginViewDeferred(this, view, supportTB, supportZFB));
        } else { // 关闭的话同步判断
            initSSLoginView(view, AliSSOLoginSupporter.getInstance().isTaobaoSupported(), AliSSOLoginSupporter.getInstance().isAlipaySupported());
        }
    }

    /**
     * Only shows and wires the supported options. An option that is not supported keeps the
     * visibility it already has, and its field stays null.
     */
    private void initSSLoginView(View view, boolean tbSupported, boolean zfbSupported) {
        if (tbSupported) {
            mTBLoginOptionLayout = view.findViewById(R.id.tb_login_option);
            mTBLoginOptionLayout.setVisibility(View.VISIBLE);
            mTBLoginOptionLayout.setOnClickListener(this);
        }
        if (zfbSupported) {
            mZFBLoginOptionLayout = view.findViewById(R.id.zfb_login_option);
            mZFBLoginOptionLayout.setVisibility(View.VISIBLE);
            mZFBLoginOptionLayout.setOnClickListener(this);
        }
    }

    /**
     * Static helper that stores the update runnable in mSSLogInfoGetter and posts it through
     * Handler_, so the views change from that handler rather than directly inside the support
     * callback.
     */
    public static void initSSLoginViewDeferred(B2BLoginV2Fragment _this, View view,
                                               boolean supportTB, boolean supportZFB) {
        _this.mSSLogInfoGetter = () -> _this.initSSLoginView(view, supportTB, supportZFB);
        Handler_.getInstance().post(_this.mSSLogInfoGetter);
    }

    /**
     * Sends the type to LoginTrack and stores it as loginType in cbuLoginSP, replacing the
     * password value written by initLoginSource. It needs an attached activity; the back branch
     * calls it right after finish, while the fragment is still attached.
     */
    private void buttonClickUt(String type) {
        LoginTrack.trackLoginButtonClick(type, this.newUIClickArgs);
        SharedPreferences.Editor editor = getActivity().getSharedPreferences("cbuLoginSP",
                0).edit();
        editor.putString("loginType", type);
        editor.apply();
    }
}
