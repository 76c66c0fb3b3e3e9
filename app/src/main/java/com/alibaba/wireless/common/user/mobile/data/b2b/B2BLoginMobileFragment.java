/*
 * Runs the SMS-code login screen on top of AliUserMobileLoginFragment, adding a privacy checkbox,
 * Taobao/Alipay SSO entries, password-login and register shortcuts, and tracking events. The
 * login, send-SMS, SSO, password and register actions first check isChecked. If it is false,
 * privacyDialog opens for the tapped view id and replays the same action once the user agrees.
 * Before launching a login, the code writes the shared LoginState singleton and stores the last
 * login type in the "cbuLoginSP" preferences. initViews sets up the SSO options, the checkbox and
 * the exposure tracking before calling super.initViews, and onActivityCreated later fills
 * loginSource from the activity intent.
 */
package com.alibaba.wireless.common.user.mobile.data.b2b;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.login.ui.AliUserMobileLoginFragment;
import com.ali.user.mobile.login.ui.LoginClickAction;
import com.ali.user.mobile.login.ui.UserLoginActivity;
import com.ali.user.mobile.model.RegionInfo;
import com.ali.user.mobile.model.RegistParam;
import com.ali.user.mobile.register.ui.AliUserRegisterChoiceRegionActivity;
import com.ali.user.mobile.service.NavigatorService;
import com.ali.user.mobile.service.ServiceFactory;
import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.R;
import com.alibaba.wireless.config.LoginConfigs;
import com.alibaba.wireless.login.AliSSOLoginSupporter;
import com.alibaba.wireless.user.UserPrefs;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtils;
import com.taobao.android.sso.v2.launch.SsoLogin;
import com.taobao.android.sso.v2.launch.exception.SSOException;

import anetwork.channel.stat.a_2;

import app.dialog.BaseDialog;
import app.dialog.ProtocolDialog;

import app.login.core.DeviceInfoProvider;
import app.login.core.LoginMode;
import app.login.core.LoginState;
import app.login.core.LoginTrack;
import app.login.core.MemberInfoHolder;

import java.util.HashMap;

/**
 * 短信登录页
 */
public class B2BLoginMobileFragment extends AliUserMobileLoginFragment {
    /**
     * Assigned only when SSO support is reported for Taobao, so it stays null otherwise; the same
     * holds for the Alipay layout below.
     */
    private FrameLayout mTBLoginOptionLayout;
    private FrameLayout mZFBLoginOptionLayout;
    private ImageView backImage;
    /**
     * Shared arguments sent with every buttonClickUt event; initUtArgs fills them once, and the
     * map is reused rather than rebuilt per click.
     */
    private final HashMap<String, String> newUIClickArgs = new HashMap<String, String>();
    /**
     * Whether the privacy agreement is accepted. It is toggled by the checkbox, set by the
     * dialog's buttons, and forced true when the "showPrivacy" extra is false.
     */
    private boolean isChecked;
    @Nullable
    private Runnable mSSLogInfoGetter = null;
    @Nullable
    private Runnable mSmsBtnColorRestorer = null;
    /**
     * Filled by initUtArgs and never null after that; an empty value makes getLoginSource fall
     * back to the device-level source.
     */
    private String loginSource;
    /**
     * Read once when the fragment is constructed, so every event from this instance carries the
     * same page_type.
     */
    private String pageType = LoginMode.getLoginMode();
    /**
     * True only while the phone and code fields pass the length check in checkSignInable. It
     * decides whether login-button clicks are tracked and whether LoginState is written for SMS
     * login.
     */
    private boolean canMainBtnUTClick = false;

    /**
     * Sends the click with the shared arguments, then stores the action name as "loginType". This
     * overwrites the "sim" default that initUtArgs writes; apply() saves asynchronously without
     * blocking the click handler.
     */
    private void buttonClickUt(String argname) {
        LoginTrack.trackLoginButtonClick(argname, newUIClickArgs);
        SharedPreferences prefs = getActivity().getSharedPreferences("cbuLoginSP", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("loginType", argname);
        editor.apply();
    }

    /**
     * A non-empty source from the intent wins; for example, with no "loginSource" extra and no spm
     * in the URL, loginSource is "" and the device provider's source is returned instead.
     */
    private String getLoginSource() {
        if (!TextUtils.isEmpty(loginSource)) {
            return loginSource;
        }
        return DeviceInfoProvider.getInstance().getSource();
    }

    /**
     * Builds the agreement text and the checkbox, which always starts with the unchecked image.
     */
    private void initCheckNew(View view) {
        SpannableString spanText = a_2.i(a_2.j(), "#666666", a_2.h());
        TextView fawuText = view.findViewById(R.id.fawu_text);
        fawuText.setText(spanText);
        fawuText.setClickable(true);
        // Without LinkMovementMethod, clickable spans inside the TextView would not react to taps.
        fawuText.setMovementMethod(LinkMovementMethod.getInstance());
        View checkLayout = view.findViewById(R.id.fawu_checklayout);
        ImageView check_image = view.findViewById(R.id.check_image);
        check_image.setImageResource(R.drawable.user_uncheck_new);
        // One listener flips both the image and isChecked together, so the picture always matches
        // the flag used by onClick.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isChecked) {
                    check_image.setImageResource(R.drawable.user_uncheck_new);
                    isChecked = false;
                } else {
                    check_image.setImageResource(R.drawable.user_check_new);
                    isChecked = true;
                }
                buttonClickUt("login_new_privacy_click");
            }
        };
        // Both the small image and its surrounding layout get the listener, so a tap on either
        // toggles the agreement.
        check_image.setOnClickListener(listener);
        checkLayout.setOnClickListener(listener);
    }


    @Override
    public String getPageName() {
        return "Page_SmsLogin";
    }

    /**
     * Uses an asynchronous or synchronous SSO support lookup depending on configuration. The async
     * result goes through scheduleSSLoginView so the view work is posted to Handler_ and can be
     * cancelled.
     */
    private void initSSLoginView(View view) {
        if (LoginConfigs.isUseAsyncSso()) {
            AliSSOLoginSupporter.getInstance().getSSOLoginInfoAsync((taobaoSupport, alipaySupport) ->
                    scheduleSSLoginView(this, view, taobaoSupport, alipaySupport));
        } else {
            initSSLoginView(view, AliSSOLoginSupporter.getInstance().isTaobaoSupported(),
                    AliSSOLoginSupporter.getInstance().isAlipaySupported());
        }
    }

    /**
     * Sends one exposure event per visible entry; the event name is the page name plus a suffix,
     * e.g. "Page_SmsLogin_MainButton_LoginButton".
     */
    private void initUTNew(final View view) {
        final View layoutMobileET = view.findViewById(R.id.aliuser_login_mobile_et);
        final View layoutSMSCodeET = view.findViewById(R.id.aliuser_register_sms_code_et);
        final View btnLogin = view.findViewById(R.id.aliuser_login_login_btn);
        final View tbLogin = view.findViewById(R.id.tb_login_option);
        final View zfbLogin = view.findViewById(R.id.zfb_login_option);
        final View pwdLogin = view.findViewById(R.id.password_login_option);
        final View register = view.findViewById(R.id.register_option);
        // View.post defers the checks until the current pass through initViews, including
        // super.initViews, has finished, so visibility changes made later in that pass are
        // counted. Null checks allow layouts that lack some of these views.
        view.post(new Runnable() {
            @Override
            public final void run() {
                // Page properties are set before any exposure is sent, so the events below are
                // reported under the updated page_type and source.
                DataTrack.getInstance().updatePageProperty(getActivity(), "page_type", pageType);
                DataTrack.getInstance().updatePageProperty(getActivity(), "source", getLoginSource());
                if (layoutMobileET != null && layoutMobileET.getVisibility() == View.VISIBLE) {
                    final HashMap<String, String> mobileETMap = new HashMap<String, String>();
                    mobileETMap.put("page_type", pageType);
                    mobileETMap.put("source", getLoginSource());
                    String mobileETExp = getPageName() + "_MainButton_ShuRuShouJiHao";
                    UTLog.viewExpose(mobileETExp, mobileETMap);
                }
                if (layoutSMSCodeET != null && layoutSMSCodeET.getVisibility() == View.VISIBLE) {
                    final HashMap<String, String> getSmscodeETMap = new HashMap<String, String>();
                    getSmscodeETMap.put("page_type", pageType);
                    getSmscodeETMap.put("source", getLoginSource());
                    String smscodeETExp = getPageName() + "_MainButton_ShuRuYanZhengMa";
                    UTLog.viewExpose(smscodeETExp, getSmscodeETMap);
                }
                if (btnLogin != null && btnLogin.getVisibility() == View.VISIBLE) {
                    final HashMap<String, String> btnLoginMap = new HashMap<String, String>();
                    btnLoginMap.put("page_type", pageType);
                    btnLoginMap.put("source", getLoginSource());
                    String btnLoginExp = getPageName() + "_MainButton_LoginButton";
                    UTLog.viewExpose(btnLoginExp, btnLoginMap);
                }
                if (tbLogin != null && tbLogin.getVisibility() == View.VISIBLE) {
                    final HashMap<String, String> tbLoginMap = new HashMap<String, String>();
                    tbLoginMap.put("page_type", pageType);
                    tbLoginMap.put("source", getLoginSource());
                    String tbLoginExp = getPageName() + "_BottomButton_Taobao";
                    UTLog.viewExpose(tbLoginExp, tbLoginMap);
                }
                if (zfbLogin != null && zfbLogin.getVisibility() == View.VISIBLE) {
                    final HashMap<String, String> zfbLoginMap = new HashMap<String, String>();
                    zfbLoginMap.put("page_type", pageType);
                    zfbLoginMap.put("source", getLoginSource());
                    String zfbLoginExp = getPageName() + "_BottomButton_Alipay";
                    UTLog.viewExpose(zfbLoginExp, zfbLoginMap);
                }
                if (pwdLogin != null && pwdLogin.getVisibility() == View.VISIBLE) {
                    final HashMap<String, String> pwdLoginMap = new HashMap<String, String>();
                    pwdLoginMap.put("page_type", pageType);
                    pwdLoginMap.put("source", getLoginSource());
                    String pwdLoginExp = getPageName() + "_BottomButton_Password";
                    UTLog.viewExpose(pwdLoginExp, pwdLoginMap);
                }
                if (register != null && register.getVisibility() == View.VISIBLE) {
                    final HashMap<String, String> registerMap = new HashMap<String, String>();
                    registerMap.put("page_type", pageType);
                    registerMap.put("source", getLoginSource());
                    String registerExp = getPageName() + "_BottomButton_Register";
                    UTLog.viewExpose(registerExp, registerMap);
                }
            }
        });
    }

    /**
     * Resolves the login source in priority order: the "loginSource" extra, then the "spm" query
     * parameter of the "URL" extra, then "". For example, a URL extra whose query holds spm=abc
     * yields "abc".
     */
    private void initUtArgs() {
        String loginSourceUT = getActivity().getIntent().getStringExtra("loginSource");
        if (TextUtils.isEmpty(loginSourceUT)) {
            String callUrl = getActivity().getIntent().getStringExtra("URL");
            // The spm value is only taken when it is non-empty, so an empty spm leaves the source
            // unresolved instead of storing "".
            if (!TextUtils.isEmpty(callUrl) && !TextUtils.isEmpty(Uri.parse(callUrl).getQueryParameter("spm"))) {
                loginSourceUT = Uri.parse(callUrl).getQueryParameter("spm");
            }
        }
        // Normalising null to "" keeps the map and the preferences free of null values and marks
        // the source as unknown for getLoginSource.
        if (loginSourceUT == null) {
            loginSourceUT = "";
        }
        loginSource = loginSourceUT;
        newUIClickArgs.put("loginVersion", "v2");
        newUIClickArgs.put("loginSource", loginSourceUT);
        newUIClickArgs.put("mainButton", "sms");
        newUIClickArgs.put("spm-cnt", "a21et.b95381851.0.0");
        SharedPreferences prefs = getActivity().getSharedPreferences("cbuLoginSP", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("loginSource", loginSourceUT);
        // "sim" is only the default; the first buttonClickUt call replaces it with the tapped
        // action's name.
        editor.putString("loginType", "sim");
        editor.apply();
    }

    /**
     * Shows the agreement dialog for the view id that was tapped while unchecked. Agreeing marks
     * the box and runs the branch onClick would have taken; the click events carry an "_Agree"
     * suffix. Declining clears the box and shows a toast.
     */
    private void privacyDialog(final int id) {
        SpannableString content = a_2.i(
                "为了更好地保障您的合法权益，请您阅读并同意以下协议《示例商城服务条款》 《隐私政策》 《淘宝平台服务协议》 《支付宝服务协议》",
                "#222222", a_2.h());
        ProtocolDialog.showProtocol(getActivity(), content, new BaseDialog.ButtonListener() {
            @Override
            public final void onPositive() {
                isChecked = true;
                // The view may already be gone when the dialog is answered, so the checkbox image
                // is only updated if it still exists.
                View view = getView();
                if (view != null) {
                    ImageView check_image = view.findViewById(R.id.check_image);
                    check_image.setImageResource(R.drawable.user_check_new);
                }
                buttonClickUt("login_new_privacy_click");
                if (id == R.id.password_login_option) {
                    ((UserLoginActivity) getActivity()).gotoPwdLoginFragment(new Intent());
                    buttonClickUt("login_new_input");
                } else if (id == R.id.register_option) {
                	register();
                } else if (id == R.id.zfb_login_option) {
                    // In this path the SSO launch runs first; if it throws, the tracking,
                    // LoginState writes and buttonClickUt below it are skipped and the exception
                    // is only printed.
                    try {
                        SsoLogin.launchAlipay(getActivity());
                        final HashMap<String, String> zfbLoginMap = new HashMap<String, String>();
                        zfbLoginMap.put("page_type", pageType);
                        zfbLoginMap.put("source", getLoginSource());
                        UTLog.pageButtonClickExt("BottomButton_Alipay_Agree", zfbLoginMap);
                        // These LoginState fields tag the pending login with this page and button,
                        // so the result can be attributed to it.
                        LoginState.getInstance().loginResult = "Page_SmsLogin";
                        LoginState.getInstance().loginType = getPageName() + "_BottomButton_Alipay_LoginSuccess";
                        LoginState.getInstance().loginSource = pageType;
                        LoginState.getInstance().loginFrom = getLoginSource();
                        LoginState.getInstance().loginButton = "alipay";
                        LoginState.getInstance().spLoginSource = "Page_sms_Login";
                        buttonClickUt("login_new_alipay_sso");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (id == R.id.tb_login_option) {
                    try {
                        SsoLogin.launchTao(getActivity(), SsoLogin.getSsoRemoteParam());
                        final HashMap<String, String> tbLoginMap = new HashMap<String, String>();
                        tbLoginMap.put("page_type", pageType);
                        tbLoginMap.put("source", getLoginSource());
                        UTLog.pageButtonClickExt("BottomButton_Taobao_Agree", tbLoginMap);
                        LoginState.getInstance().loginResult = "Page_SmsLogin";
                        LoginState.getInstance().loginType = getPageName() + "_BottomButton_Taobao_LoginSuccess";
                        LoginState.getInstance().loginSource = pageType;
                        LoginState.getInstance().loginFrom = getLoginSource();
                        LoginState.getInstance().loginButton = "taobao";
                        LoginState.getInstance().spLoginSource = "Page_sms_Login";
                        buttonClickUt("login_new_taobao_sso");
                    } catch (SSOException e) {
                        e.printStackTrace();
                    }
                } else if (id == R.id.aliuser_login_login_btn) {
                    // Unlike onClick, the agree event is logged even when canMainBtnUTClick is
                    // false; only the LoginState writes depend on it.
                    final HashMap<String, String> btnLoginMap = new HashMap<String, String>();
                    btnLoginMap.put("page_type", pageType);
                    btnLoginMap.put("source", getLoginSource());
                    UTLog.pageButtonClickExt("MainButton_Agree", btnLoginMap);
                    if (canMainBtnUTClick) {
                        LoginState.getInstance().loginResult = "Page_SmsLogin";
                        LoginState.getInstance().loginType = getPageName() + "_MainButton_LoginSuccess";
                        LoginState.getInstance().loginSource = pageType;
                        LoginState.getInstance().loginFrom = getLoginSource();
                        LoginState.getInstance().loginButton = "sms";
                        LoginState.getInstance().spLoginSource = "Page_sms_Login";
                    }
                    // Hands the login action to the base fragment's check flow rather than logging
                    // in directly.
                    addCheckAction(LoginClickAction.ACTION_LOGIN);
                    buttonClickUt("login_new_sms");
                } else if (id == R.id.aliuser_login_send_smscode_btn) {
                    addCheckAction(LoginClickAction.ACTION_SEND_SMS);
                    buttonClickUt("login_new_send_sms");
                }
            }

            @Override
            public final void onNegative() {
                // Declining resets the flag as well as the image, so the next gated tap opens the
                // dialog again.
                isChecked = false;
                View view = getView();
                if (view != null) {
                    ImageView check_image = view.findViewById(R.id.check_image);
                    check_image.setImageResource(R.drawable.user_uncheck_new);
                }
                ToastUtils.showToastSafe(Toast.LENGTH_SHORT, "请同意隐私协议", false);
            }
        });
    }

    /**
     * Builds registration parameters from the login site, the data provider's registration origin
     * and mSource, then asks NavigatorService to open the register page from the attached
     * activity.
     */
    private void register() {
        addControl("Button-Reg");
        RegistParam params = new RegistParam();
        params.registSite = getLoginSite();
        params.regFrom = DataProviderFactory.getDataProvider().getRegFrom();
        params.source = mSource;
        ServiceFactory.getService(NavigatorService.class).openRegisterPage(mAttachedActivity, params);
    }

    /**
     * Keeps the chosen region in memory on MemberInfoHolder and persists it as JSON under
     * "lastRegion" in application-level preferences, so saving does not depend on the fragment
     * still being attached.
     */
    private void saveRegionInfo(RegionInfo regionInfo) {
        MemberInfoHolder.regionInfo = regionInfo;
        SharedPreferences prefs = AppUtil.getApplication().getSharedPreferences("cbuLoginSP", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("lastRegion", JSON.toJSONString(regionInfo));
        editor.apply();
    }

    /**
     * After the base check, recolours the send-SMS and login buttons and updates
     * canMainBtnUTClick. Only lengths are checked here, not the characters.
     */
    @Override
    public void checkSignInable(EditText editText) {
        super.checkSignInable(editText);
        if(mMobileET != null && mSMSCodeET != null){
            String content = mMobileET.getText().toString();
            String smscodeContent = mSMSCodeET.getText().toString();
            // During the countdown the send button keeps the colour set by onSendSMSAction.
            // Otherwise exactly 11 characters gives the strong colour: a 10-character entry shows
            // #FFB197 and an 11-character one #FF4000.
            if (!mSendSMSCodeBtn.isCountDowning()) {
                if (content.length() == 11) {
                    mSendSMSCodeBtn.setTextColor(Color.parseColor("#FF4000"));
                } else {
                    mSendSMSCodeBtn.setTextColor(Color.parseColor("#FFB197"));
                }
            }
            // The login button is shown enabled only with a non-empty phone and a code of at least
            // 4 characters; a code "123" keeps it dimmed and clears canMainBtnUTClick.
            if (TextUtils.isEmpty(content) || TextUtils.isEmpty(smscodeContent) || smscodeContent.length() < 4) {
                mLoginBtn.setTextColor(Color.parseColor("#99FFFFFF"));
                canMainBtnUTClick = false;
            } else {
                mLoginBtn.setTextColor(Color.parseColor("#FFFFFF"));
                canMainBtnUTClick = true;
            }
        }
    }

    @Override
    public int getLayoutContent() {
        // Logged-in users get the v2 layout, whose top icons and titles initViews may hide.
        if (UserPrefs.getInstance().isLoggedIn()) {
            return R.layout.fragment_login_sms_v2;
        } else {
            return R.layout.fragment_login_sms;
        }
    }

    @Override
    public void initViews(final View mainView) {
        // The container background depends on the login state. If a member image URL exists, the
        // loaded image replaces the background and the top icons and titles are hidden. Otherwise
        // a logged-in user gets the v3 background and everyone else the v2 background.
        if (UserPrefs.getInstance().isLoggedIn()) {
            if (!TextUtils.isEmpty(MemberInfoHolder.imageUrl)) {
                MemberInfoHolder.loadImage(event -> {
                    mainView.findViewById(R.id.login_top_1688_icon).setVisibility(View.GONE);
                    mainView.findViewById(R.id.top_1688_title_icon).setVisibility(View.GONE);
                    mainView.findViewById(R.id.login_top_main_title).setVisibility(View.GONE);
                    mainView.findViewById(R.id.login_top_sub_title).setVisibility(View.GONE);
                    mAttachedActivity.findViewById(R.id.aliuser_main_content).setBackground(event.drawable);
                    // Returning false from the load callback is the value this callback hands back
                    // after applying the image.
                    return false;
                });
            } else {
                mAttachedActivity.setContainerBackground(R.drawable.bg_login_new_v3);
            }
        } else {
            mAttachedActivity.setContainerBackground(R.drawable.bg_login_new_v2);
        }
        mainView.findViewById(R.id.user_mobile_login).setVisibility(View.VISIBLE);
        backImage = mainView.findViewById(R.id.login_back_button);
        backImage.setOnClickListener(this);
        final View layoutMobileET = mainView.findViewById(R.id.aliuser_login_mobile_et);
        // Touch listeners return false so they only observe, and the field still gets focus and
        // keyboard handling. Checking for ACTION_UP sends one click event per tap instead of one
        // per motion event.
        layoutMobileET.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public final boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    final HashMap<String, String> mobileETMap = new HashMap<String, String>();
                    mobileETMap.put("page_type", pageType);
                    mobileETMap.put("source", getLoginSource());
                    String mobileETExp = "MainButton_ShuRuShouJiHao";
                    UTLog.pageButtonClickExt(mobileETExp, mobileETMap);
                }
                return false;
            }
        });
        final View layoutSMSCodeET = mainView.findViewById(R.id.aliuser_register_sms_code_et);
        layoutSMSCodeET.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public final boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    final HashMap<String, String> getSmscodeETMap = new HashMap<String, String>();
                    getSmscodeETMap.put("page_type", pageType);
                    getSmscodeETMap.put("source", getLoginSource());
                    String smscodeETExp = "MainButton_ShuRuYanZhengMa";
                    UTLog.pageButtonClickExt(smscodeETExp, getSmscodeETMap);
                }
                return false;
            }
        });

        // SSO options are set up before the privacy and exposure code. The synchronous path
        // therefore shows the buttons in time for the posted exposure checks, but an asynchronous
        // result may arrive after them.
        initSSLoginView(mainView);
        mainView.findViewById(R.id.password_login_option).setOnClickListener(this);
        mainView.findViewById(R.id.register_option).setOnClickListener(this);
        // The "showPrivacy" extra defaults to true. When it is false the checkbox is hidden and
        // the agreement is treated as given, so gated actions run without the dialog.
        if (getActivity().getIntent().getBooleanExtra("showPrivacy", true)) {
            initCheckNew(mainView);
        } else {
            mainView.findViewById(R.id.fawu_check).setVisibility(View.GONE);
            isChecked = true;
        }
        initUTNew(mainView);
        // The base views are initialised last, after this fragment's listeners and tracking are in
        // place.
        super.initViews(mainView);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The action bar is hidden only when the host is a UserLoginActivity; initUtArgs runs here
        // because it needs the host activity's intent.
        if (getActivity() instanceof UserLoginActivity) {
            ((UserLoginActivity) getActivity()).getSupportActionBar().hide();
        }
        initUtArgs();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the region picker started from onClick with request code 2001 is handled, and only
        // when it returns OK with data.
        if (resultCode != Activity.RESULT_OK || requestCode != 2001 || data == null) {
            return;
        }
        // mRegionInfo takes whatever the extra holds, but only a non-null region is persisted.
        mRegionInfo = data.getParcelableExtra("region");
        if (mRegionInfo != null) {
            saveRegionInfo(mRegionInfo);
        }
    }

    @Override
    public void onClick(final View view) {
        // Each gated branch first logs a plain click event, then either acts when isChecked is
        // true or passes the same id to privacyDialog. The back button and the region picker are
        // not gated.
        int id = view.getId();
        if (id == R.id.login_back_button) {
            getActivity().finish();
            buttonClickUt("login_new_close_page");
        } else if (id == R.id.aliuser_region_tv) {
            addControl("Button-Region");
            Intent intent = new Intent(mAttachedActivity, AliUserRegisterChoiceRegionActivity.class);
            intent.putExtra("from_login", true);
            // The picker is started from the attached activity with code 2001, which
            // onActivityResult matches.
            mAttachedActivity.startActivityForResult(intent, 2001);
        } else if (id == R.id.tb_login_option) {
            try {
                final HashMap<String, String> tbLoginMap = new HashMap<String, String>();
                tbLoginMap.put("page_type", pageType);
                tbLoginMap.put("source", getLoginSource());
                UTLog.pageButtonClickExt("BottomButton_Taobao", tbLoginMap);
                // Here LoginState is written before the SSO launch, so a thrown SSOException
                // leaves those fields set but skips buttonClickUt.
                if (isChecked) {
                    LoginState.getInstance().loginResult = "Page_SmsLogin";
                    LoginState.getInstance().loginType = getPageName() + "_BottomButton_Taobao_LoginSuccess";
                    LoginState.getInstance().loginSource = pageType;
                    LoginState.getInstance().loginFrom = getLoginSource();
                    LoginState.getInstance().loginButton = "taobao";
                    LoginState.getInstance().spLoginSource = "Page_sms_Login";
                    SsoLogin.launchTao(getActivity(), SsoLogin.getSsoRemoteParam());
                    buttonClickUt("login_new_taobao_sso");
                } else {
                    privacyDialog(id);
                }
            } catch (SSOException e) {
                e.printStackTrace();
            }
        } else if (id == R.id.zfb_login_option) {
            try {
                final HashMap<String, String> zfbLoginMap = new HashMap<String, String>();
                zfbLoginMap.put("page_type", pageType);
                zfbLoginMap.put("source", getLoginSource());
                UTLog.pageButtonClickExt("BottomButton_Alipay", zfbLoginMap);
                // This branch catches any Exception, where the Taobao branch catches only
                // SSOException.
                if (isChecked) {
                    LoginState.getInstance().loginResult = "Page_SmsLogin";
                    LoginState.getInstance().loginType = getPageName() + "_BottomButton_Alipay_LoginSuccess";
                    LoginState.getInstance().loginSource = pageType;
                    LoginState.getInstance().loginFrom = getLoginSource();
                    LoginState.getInstance().loginButton = "alipay";
                    LoginState.getInstance().spLoginSource = "Page_sms_Login";
                    SsoLogin.launchAlipay(getActivity());
                    buttonClickUt("login_new_alipay_sso");
                } else {
                    privacyDialog(id);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (id == R.id.password_login_option) {
            final HashMap<String, String> pwdLoginMap = new HashMap<String, String>();
            pwdLoginMap.put("page_type", pageType);
            pwdLoginMap.put("source", getLoginSource());
            UTLog.pageButtonClickExt("BottomButton_Password", pwdLoginMap);
            if (isChecked) {
                ((UserLoginActivity) getActivity()).gotoPwdLoginFragment(new Intent());
                buttonClickUt("login_new_input");
            } else {
                privacyDialog(id);
            }
        } else if (id == R.id.register_option) {
            final HashMap<String, String> registerMap = new HashMap<String, String>();
            registerMap.put("page_type", pageType);
            registerMap.put("source", getLoginSource());
            UTLog.pageButtonClickExt("BottomButton_Register", registerMap);
            if (isChecked) {
            	register();
            } else {
                privacyDialog(id);
            }
        } else if (id == R.id.aliuser_login_send_smscode_btn) {
            if (isChecked) {
                addCheckAction(LoginClickAction.ACTION_SEND_SMS);
                buttonClickUt("login_new_send_sms");
            } else {
                privacyDialog(id);
            }
        } else if (id == R.id.aliuser_login_login_btn) {
            // The login-button click event is sent only when both fields pass the length check, so
            // taps on the dimmed button are not counted.
            if (canMainBtnUTClick) {
                final HashMap<String, String> btnLoginMap = new HashMap<String, String>();
                btnLoginMap.put("page_type", pageType);
                btnLoginMap.put("source", getLoginSource());
                UTLog.pageButtonClickExt("MainButton_LoginButton", btnLoginMap);
            }
            // With the agreement accepted, LoginState is tagged only for a valid entry, but
            // addCheckAction runs either way and leaves validation to the base flow.
            if (isChecked) {
                if (canMainBtnUTClick) {
                    LoginState.getInstance().loginResult = "Page_SmsLogin";
                    LoginState.getInstance().loginType = getPageName() + "_MainButton_LoginSuccess";
                    LoginState.getInstance().loginSource = pageType;
                    LoginState.getInstance().loginFrom = getLoginSource();
                    LoginState.getInstance().loginButton = "sms";
                    LoginState.getInstance().spLoginSource = "Page_sms_Login";
                }
                addCheckAction(LoginClickAction.ACTION_LOGIN);
                buttonClickUt("login_new_sms");
            } else {
                privacyDialog(id);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Removing and clearing both runnables stops the SSO setup and the colour restore from
     * touching views that were just destroyed.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mSSLogInfoGetter != null) {
            Handler_.getInstance().removeCallbacks(mSSLogInfoGetter);
            mSSLogInfoGetter = null;
        }
        if (mSmsBtnColorRestorer != null) {
            Handler_.getInstance().removeCallbacks(mSmsBtnColorRestorer);
            mSmsBtnColorRestorer = null;
        }
    }

    /**
     * pageLeave here pairs with pageEnter in onResume, so each visible period is reported as one
     * page view.
     */
    @Override
    public void onPause() {
        super.onPause();
        UTLog.pageLeave(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        UTLog.pageEnter(getActivity(), getPageName());
    }

    /**
     * After the base send, a valid current account greys the send button and posts a restore to
     * #FF4000 after 60 000 ms.
     */
    @Override
    public void onSendSMSAction() {
        super.onSendSMSAction();
        //60s
        if (!TextUtils.isEmpty(mCurrentAccount) && isMobileValid(mCurrentAccount)) {
            mSendSMSCodeBtn.setTextColor(Color.parseColor("#999999"));
            // The runnable is kept so onDestroyView can remove it from Handler_.
            if (mSmsBtnColorRestorer != null) {
                Handler_.getInstance().removeCallbacks(mSmsBtnColorRestorer);
            }
            mSmsBtnColorRestorer = new Runnable() {
                @Override
                public final void run() {
                    mSendSMSCodeBtn.setTextColor(Color.parseColor("#FF4000"));
                }
            };
            Handler_.getInstance().postDelayed(mSmsBtnColorRestorer, 1000 * 60);
        }
    }

    /**
     * Only the supported options are made visible and wired to onClick; an unsupported one keeps
     * its layout visibility, and its field stays null.
     */
    private void initSSLoginView(View view, boolean taobaoSupport, boolean alipaySupport) {
        if (taobaoSupport) {
            mTBLoginOptionLayout = view.findViewById(R.id.tb_login_option);
            mTBLoginOptionLayout.setVisibility(View.VISIBLE);
            mTBLoginOptionLayout.setOnClickListener(this);
        }

        if (alipaySupport) {
            mZFBLoginOptionLayout = view.findViewById(R.id.zfb_login_option);
            mZFBLoginOptionLayout.setVisibility(View.VISIBLE);
            mZFBLoginOptionLayout.setOnClickListener(this);
        }
    }

    /**
     * Static so the async SSO callback only needs the fragment reference. It stores the setup
     * runnable in the fragment, replacing any earlier one, so onDestroyView can remove it.
     */
    public static void scheduleSSLoginView(B2BLoginMobileFragment fragment, View view, boolean taobaoSupport,
                                           boolean alipaySupport) {
        fragment.mSSLogInfoGetter = () -> fragment.initSSLoginView(view, taobaoSupport, alipaySupport);

        // The view work runs in whatever task postTask schedules, not inside the SSO callback
        // itself.
        Handler_.getInstance().postTask(fragment.mSSLogInfoGetter);
    }
}
