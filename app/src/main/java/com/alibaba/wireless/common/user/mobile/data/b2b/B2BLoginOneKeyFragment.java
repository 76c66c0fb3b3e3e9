/*
 * Drives the one-key login screen. It picks a layout and background by whether UserPrefs reports a
 * logged-in user, wires each login option to onClick, and gates most options behind the
 * privacy-consent flag isChecked. That flag starts from the showPrivacy intent extra, is toggled
 * by the checkbox, and is set or cleared by the dialog from privacyDialog, whose positive button
 * replays the blocked option. The sign-on option views are shown either at once or through a
 * runnable posted on Handler_, which onDestroyView removes. Click and exposure tracking read
 * page_type from pageType and source from getLoginSource, which falls back to the device source
 * until initUtArgs has found one.
 */
package com.alibaba.wireless.common.user.mobile.data.b2b;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.log.UserTrackAdapter;
import com.ali.user.mobile.login.ui.LoginClickAction;
import com.ali.user.mobile.login.ui.OneKeyLoginFragment;
import com.ali.user.mobile.login.ui.UserLoginActivity;
import com.ali.user.mobile.model.RegistParam;
import com.ali.user.mobile.rpc.RpcResponse;
import com.ali.user.mobile.service.NavigatorService;
import com.ali.user.mobile.service.ServiceFactory;
import com.alibaba.wireless.R;
import com.alibaba.wireless.config.LoginConfigs;
import com.alibaba.wireless.login.AliSSOLoginSupporter;
import com.alibaba.wireless.user.UserPrefs;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtils;
import com.taobao.android.sso.v2.launch.SsoLogin;
import com.taobao.android.sso.v2.launch.exception.SSOException;

import app.dialog.BaseDialog;
import app.dialog.ProtocolDialog;
import app.login.core.DeviceInfoProvider;
import app.login.core.LoginMode;
import app.login.core.LoginState;
import app.login.core.LoginTrack;
import app.login.core.MemberInfoHolder;

import java.util.HashMap;
import java.util.Map;

public class B2BLoginOneKeyFragment extends OneKeyLoginFragment implements View.OnClickListener {
    /**
     * Tracking args sent with every buttonClickUt event. initUtArgs fills them once, and
     * allowPrivacy is overwritten on each send so every event carries the consent value of that
     * moment.
     */
    private final HashMap<String, String> newUIClickArgs = new HashMap<String, String>();
    /**
     * Assigned only when the matching sign-on option is supported; otherwise it stays null.
     */
    private FrameLayout mTBLoginOptionLayout;
    private FrameLayout mZFBLoginOptionLayout;
    /**
     * Consent flag read by every gated branch in onClick. It is written in initViews from the
     * showPrivacy extra, by the checkbox listener and by both dialog buttons.
     */
    private boolean isChecked;
    @Nullable
    private Runnable mSSLogInfoGetter = null;
    /**
     * Empty or null means getLoginSource uses the device source instead.
     */
    private String loginSource;
    /**
     * Read once when the fragment is constructed; it is sent as page_type in every click and
     * exposure event.
     */
    private String pageType = LoginMode.getLoginMode();

    @Override
    public int getLayoutContent() {
        if (UserPrefs.getInstance().isLoggedIn()) {
            return R.layout.fragment_login_sms_v2;
        } else {
            return R.layout.fragment_login_sms;
        }
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);
        if (UserPrefs.getInstance().isLoggedIn()) {
            LottieAnimationView animationView = view.findViewById(R.id.lottie_finger);
            animationView.setAnimationFromUrl("https://g.alicdn.com/ani-assets/eea8cf8709708d68ef59db2d756e2447/0.0.1/lottie.json");
            // A repeat count of -1 keeps the animation looping for as long as the view lives.
            animationView.setRepeatCount(-1);
            animationView.playAnimation();
            // With a member image url, the loaded image becomes the container background and the
            // top icon and title views are hidden so they don't sit over it. Without one, a fixed
            // v3 drawable is used.
            if (!TextUtils.isEmpty(MemberInfoHolder.imageUrl)) {
                MemberInfoHolder.loadImage(bitmapEvent -> {
                    view.findViewById(R.id.login_top_1688_icon).setVisibility(View.GONE);
                    view.findViewById(R.id.top_1688_title_icon).setVisibility(View.GONE);
                    view.findViewById(R.id.login_top_main_title).setVisibility(View.GONE);
                    view.findViewById(R.id.login_top_sub_title).setVisibility(View.GONE);
                    mAttachedActivity.findViewById(R.id.aliuser_main_content).setBackground(bitmapEvent.drawable);
                    return false;
                });
            } else {
                mAttachedActivity.setContainerBackground(R.drawable.bg_login_new_v3);
            }
        } else {
            mAttachedActivity.setContainerBackground(R.drawable.bg_login_new_v2);
        }
        // The one_key_login block is forced visible. The sign-on options stay as the layout has
        // them until initSSLoginView shows them.
        view.findViewById(R.id.one_key_login).setVisibility(View.VISIBLE);
        view.findViewById(R.id.password_login_option).setOnClickListener(this);
        view.findViewById(R.id.register_option).setOnClickListener(this);
        view.findViewById(R.id.login_back_button).setOnClickListener(this);
        view.findViewById(R.id.other_phone_login).setOnClickListener(this);
        initSSLoginView(view);
        // showPrivacy defaults to true when absent, so consent starts unchecked unless the caller
        // passes false. isChecked must be set before initCheckNew, because the checkbox reads it
        // to pick its first icon.
        if (getActivity().getIntent().getBooleanExtra("showPrivacy", true)) {
            isChecked = false;
            // 创建一线协议
            initCheckNew(view);
        } else {
            isChecked = true;
            initCheckNew(view);
        }
        initUTNew(view);
    }

    @Override
    public void onClick(View view) {

        // Every branch first sends a click event with page_type and source. Gated options proceed
        // only when isChecked is true; otherwise the view id goes to privacyDialog so the same
        // action can run after agreement. The back button and other_phone_login are not gated.
        int id = view.getId();
        if (id == R.id.login_back_button) {
            // finish only schedules the close, so getActivity still returns the activity when
            // buttonClickUt writes its prefs.
            getActivity().finish();
            buttonClickUt("login_new_close_page");
        } else if (id == R.id.other_phone_login) {
            HashMap<String, String> arg = new HashMap<String, String>();
            arg.put("page_type", pageType);
            arg.put("source", getLoginSource());
            UTLog.pageButtonClickExt("QiTaShouJiHaoDengLu", arg);
            ((UserLoginActivity) getActivity()).gotoMobileLoginFragment(getActivity().getIntent());
            buttonClickUt("sms_login_option");
        } else if (id == R.id.aliuser_onekey_login_btn) {
            HashMap<String, String> arg = new HashMap<String, String>();
            arg.put("page_type", pageType);
            arg.put("source", getLoginSource());
            UTLog.pageButtonClickExt("MainButton_YiJianDengLu", arg);
            if (isChecked) {
                // Records the page, button, source and origin of this login in the shared
                // LoginState singleton before the login starts. The same six fields are written in
                // each gated login branch here and in privacyDialog.
                LoginState.getInstance().loginResult = "Page_OnekeyLogin";
                LoginState.getInstance().loginType = getPageName() + "_MainButton_YiJianDengLu_LoginSuccess";
                LoginState.getInstance().loginSource = pageType;
                LoginState.getInstance().loginFrom = getLoginSource();
                LoginState.getInstance().loginButton = "onekey";
                LoginState.getInstance().spLoginSource = "Page_onekey_Login";
                addCheckAction(LoginClickAction.ACTION_LOGIN);
                buttonClickUt("login_new_sim");
            } else {
                privacyDialog(id);
            }
        } else if (id == R.id.tb_login_option) {
            try {
                HashMap<String, String> arg = new HashMap<String, String>();
                arg.put("page_type", pageType);
                arg.put("source", getLoginSource());
                UTLog.pageButtonClickExt("BottomButton_Taobao", arg);
                if (isChecked) {
                    LoginState.getInstance().loginResult = "Page_OnekeyLogin";
                    LoginState.getInstance().loginType = getPageName() + "_BottomButton_Taobao_LoginSuccess";
                    LoginState.getInstance().loginSource = pageType;
                    LoginState.getInstance().loginFrom = getLoginSource();
                    LoginState.getInstance().loginButton = "taobao";
                    LoginState.getInstance().spLoginSource = "Page_onekey_Login";
                    // If launchTao throws SSOException, the error is only printed, buttonClickUt
                    // is skipped and the screen stays as it is.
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
                HashMap<String, String> arg = new HashMap<String, String>();
                arg.put("page_type", pageType);
                arg.put("source", getLoginSource());
                UTLog.pageButtonClickExt("BottomButton_Alipay", arg);
                if (isChecked) {
                    LoginState.getInstance().loginResult = "Page_OnekeyLogin";
                    LoginState.getInstance().loginType = getPageName() + "_BottomButton_Alipay_LoginSuccess";
                    LoginState.getInstance().loginSource = pageType;
                    LoginState.getInstance().loginFrom = getLoginSource();
                    LoginState.getInstance().loginButton = "alipay";
                    LoginState.getInstance().spLoginSource = "Page_onekey_Login";
                    // Any exception from launchAlipay is caught and printed, so the tracking call
                    // after it runs only on a successful launch.
                    SsoLogin.launchAlipay(getActivity());
                    buttonClickUt("login_new_alipay_sso");
                } else {
                    privacyDialog(id);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (id == R.id.password_login_option) {
            HashMap<String, String> arg = new HashMap<String, String>();
            arg.put("page_type", pageType);
            arg.put("source", getLoginSource());
            UTLog.pageButtonClickExt("BottomButton_Password", arg);
            if (isChecked) {
                ((UserLoginActivity) getActivity()).gotoPwdLoginFragment(new Intent());
                buttonClickUt("login_new_input");
            } else {
                privacyDialog(id);
            }

        } else if (id == R.id.register_option) {
            HashMap<String, String> arg = new HashMap<String, String>();
            arg.put("page_type", pageType);
            arg.put("source", getLoginSource());
            UTLog.pageButtonClickExt("BottomButton_Register", arg);
            if (isChecked) {
                // Registration records its control through register; buttonClickUt is not called
                // on this path.
                register();
            } else {
                privacyDialog(id);
            }

        }

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The action bar is hidden only when the host is a UserLoginActivity. initUtArgs then
        // resolves the source and fills the tracking args.
        if (getActivity() instanceof UserLoginActivity) {
            ((UserLoginActivity) getActivity()).getSupportActionBar().hide();
        }
        initUtArgs();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast throws ClassCastException if the installed provider is not a
        // MemberDataProvider. Turning agreement off leaves consent to isChecked and privacyDialog.
        MemberDataProvider provider = (MemberDataProvider)
                DataProviderFactory.getDataProvider();
        provider.setNeedAgreement(false);

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removing the pending runnable keeps a late async support answer from touching views of
        // the destroyed layout. Clearing the field also avoids removing it twice.
        if (mSSLogInfoGetter != null) {
            Handler_.getInstance().removeCallbacks(mSSLogInfoGetter);
            mSSLogInfoGetter = null;
        }
    }

    @Override
    public void onError(RpcResponse response) {
        // Only response code 14076 is handled: it sends a tracking event and switches to the
        // mobile login fragment with the current intent. A null response or any other code is
        // ignored here.
        if (response != null && response.code == 14076) {
            UserTrackAdapter.sendUT(getPageName(), "Page_onekey_login_to_otherlogin");
            ((UserLoginActivity) getActivity()).gotoMobileLoginFragment(getActivity().getIntent());
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // Paired with pageEnter in onResume, so each visible period of the page is reported as one
        // enter and one leave.
        UTLog.pageLeave(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        UTLog.pageEnter(getActivity(), getPageName());
    }

    private void initCheckNew(View view) {
        // Builds the clickable agreement text and the consent checkbox. With a protocol model, its
        // title and url are put into the link map. A non-empty title is also passed with the
        // default text and a closing 》 to build the shown text; an empty title keeps the default
        // text unchanged.
        SpannableString protocolSpan;
        if (getProtocolModel() != null) {
            Map<String, String> agreementLinks = anetwork.channel.stat.a_2.h();
            agreementLinks.put(mProtocolTitle, mProtocolUrl);
            String t = mProtocolTitle;
            t = TextUtils.isEmpty(t) ? "我同意《阿里巴巴服务条款》  《隐私政策》 《淘宝平台服务协议》 《支付宝服务协议》" : com.ali.user.mobile.data.a_2.b("我同意《阿里巴巴服务条款》  《隐私政策》 《淘宝平台服务协议》 《支付宝服务协议》 《", t, "》");
            protocolSpan = anetwork.channel.stat.a_2.i(t, "#666666", agreementLinks);
        } else {
            String t = anetwork.channel.stat.a_2.j();
            Map<String, String> agreementLinks = anetwork.channel.stat.a_2.h();
            protocolSpan = anetwork.channel.stat.a_2.i(t, "#666666", agreementLinks);
        }
        TextView mTvCheck = (TextView) view.findViewById(R.id.fawu_text);
        mTvCheck.setText(protocolSpan);
        mTvCheck.setClickable(true);
        // LinkMovementMethod makes the link spans in the text react to taps. Without it the links
        // would show but not open.
        mTvCheck.setMovementMethod(LinkMovementMethod.getInstance());
        View checklayout = view.findViewById(R.id.fawu_checklayout);
        ImageView checkImage = (ImageView) view.findViewById(R.id.check_image);
        // The first icon mirrors isChecked as set in initViews. After that, the listener below and
        // the dialog buttons keep the icon and the flag in step.
        if (isChecked) {
            checkImage.setImageResource(R.drawable.user_check_new);
        } else {
            checkImage.setImageResource(R.drawable.user_uncheck_new);
        }
        View.OnClickListener checkClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the flag and the icon together and reports the tap. The event's
                // allowPrivacy therefore carries the new value.
                if (isChecked) {
                    checkImage.setImageResource(R.drawable.user_uncheck_new);
                    isChecked = false;
                } else {
                    checkImage.setImageResource(R.drawable.user_check_new);
                    isChecked = true;
                }
                buttonClickUt("login_new_privacy_click");
            }
        };
        // The icon and its surrounding layout share one listener, so a tap on either flips the
        // same flag once.
        checkImage.setOnClickListener(checkClickListener);
        checklayout.setOnClickListener(checkClickListener);
    }

    private String getLoginSource() {
        // Returns the intent-derived source when initUtArgs found one, otherwise the device
        // source. This fallback also covers calls made before initUtArgs has run.
        if (!TextUtils.isEmpty(loginSource)) return loginSource;
        return DeviceInfoProvider.getInstance().getSource();
    }

    private void initUtArgs() {
        // The loginSource extra is tried first, then the spm query parameter of the URL extra. For
        // example, a URL ending in ?spm=x.y gives x.y. A null result becomes empty, so neither the
        // map nor the prefs ever hold null.
        String loginSource = getActivity().getIntent().getStringExtra("loginSource");
        if (TextUtils.isEmpty(loginSource)) {
            String url = getActivity().getIntent().getStringExtra("URL");
            if (!TextUtils.isEmpty(url)
                    && !TextUtils.isEmpty(Uri.parse(url).getQueryParameter("spm"))) {
                loginSource = Uri.parse(url).getQueryParameter("spm");
            }
        }
        // An empty value here still makes getLoginSource fall back to the device source.
        if (loginSource == null) loginSource = "";
        this.loginSource = loginSource;
        newUIClickArgs.put("loginVersion", "v2");
        newUIClickArgs.put("loginSource", loginSource);
        newUIClickArgs.put("mainButton", "sim");
        newUIClickArgs.put("spm-cnt", "a21et.b95226206.0.0");
        if (getActivity() != null) {
            // The resolved source is saved in the cbuLoginSP prefs. apply writes in the background
            // and does not block the UI thread.
            SharedPreferences.Editor editor = getActivity().getSharedPreferences("cbuLoginSP", Context.MODE_PRIVATE).edit();
            editor.putString("loginSource", loginSource);
            editor.apply();
        }
    }

    private void buttonClickUt(String eventId) {
        // allowPrivacy is refreshed from isChecked at send time. Events sent right after the
        // dialog's positive button therefore report true.
        newUIClickArgs.put("allowPrivacy", String.valueOf(isChecked));
//        执行点击行为
        LoginTrack.trackLoginButtonClick(eventId, newUIClickArgs);

        // Writes to the same cbuLoginSP prefs file that initUtArgs uses; skipped when the fragment
        // has no activity.
        if (getActivity() != null) {
            SharedPreferences.Editor editor = getActivity().getSharedPreferences("cbuLoginSP", Context.MODE_PRIVATE).edit();
            editor.putString("loginType", eventId);
            editor.putString("loginType", "sim");
            editor.apply();
        }
    }

    //login page
    @Override
    public String getPageName() {
        // Used as the page name for pageEnter and as the prefix of exposure names and LoginState
        // loginType values, for example Page_OnekeyLogin_MainButton_YiJianDengLu_LoginSuccess.
        return "Page_OnekeyLogin";
    }

    /**
     * The option views are looked up now, but their visibility is read later inside a posted
     * runnable. An option still hidden at that point, such as a sign-on option waiting on the
     * async check, sends no exposure event.
     */
    private void initUTNew(View view) {
        // Main Button Expose
        View main = view.findViewById(R.id.aliuser_onekey_login_btn);
        // Other Login Expose
        View mobile = view.findViewById(R.id.other_phone_login);
        // 淘宝 Login Expose
        View tb = view.findViewById(R.id.tb_login_option);
        // 支付宝 Login Expose
        View zfb = view.findViewById(R.id.zfb_login_option);
        // Password Login Expose
        View ppw = view.findViewById(R.id.password_login_option);
        // Register Expose
        View reg = view.findViewById(R.id.register_option);
        view.post(new Runnable() {
            @Override
            public void run() {
                // The page properties are updated before any exposure is sent in this runnable.
                DataTrack.getInstance().updatePageProperty(getActivity(), "page_type", pageType);
                DataTrack.getInstance().updatePageProperty(getActivity(), "source", getLoginSource());
                if (main != null && main.getVisibility() == View.VISIBLE) {
                    HashMap<String, String> args = new HashMap<>();
                    args.put("page_type", pageType);
                    args.put("source", getLoginSource());
                    UTLog.viewExpose(getPageName() + "_MainButton_YiJianDengLu", args);
                }
                if (mobile != null && mobile.getVisibility() == View.VISIBLE) {
                    HashMap<String, String> args = new HashMap<>();
                    args.put("page_type", pageType);
                    args.put("source", getLoginSource());
                    UTLog.viewExpose(getPageName() + "_QiTaShouJiHaoDengLu", args);
                }
                if (tb != null && tb.getVisibility() == View.VISIBLE) {
                    HashMap<String, String> args = new HashMap<>();
                    args.put("page_type", pageType);
                    args.put("source", getLoginSource());
                    UTLog.viewExpose(getPageName() + "_BottomButton_Taobao", args);
                }
                if (zfb != null && zfb.getVisibility() == View.VISIBLE) {
                    HashMap<String, String> args = new HashMap<>();
                    args.put("page_type", pageType);
                    args.put("source", getLoginSource());
                    UTLog.viewExpose(getPageName() + "_BottomButton_Alipay", args);
                }
                if (ppw != null && ppw.getVisibility() == View.VISIBLE) {
                    HashMap<String, String> args = new HashMap<>();
                    args.put("page_type", pageType);
                    args.put("source", getLoginSource());
                    UTLog.viewExpose(getPageName() + "_BottomButton_Password", args);
                }
                if (reg != null && reg.getVisibility() == View.VISIBLE) {
                    HashMap<String, String> args = new HashMap<>();
                    args.put("page_type", pageType);
                    args.put("source", getLoginSource());
                    UTLog.viewExpose(getPageName() + "_BottomButton_Register", args);
                }
            }
        });
    }


    /**
     * Shows the agreement dialog for a blocked option. Agreeing sets isChecked, updates the
     * checkbox icon and runs the action for optionId. Declining clears consent, resets the icon
     * and shows a toast asking for agreement.
     */
    private void privacyDialog(final int optionId) {
        FragmentActivity activity = getActivity();
        String t = mProtocolTitle;
        t = TextUtils.isEmpty(t) ? "我同意《阿里巴巴服务条款》  《隐私政策》 《淘宝平台服务协议》 《支付宝服务协议》" : com.ali.user.mobile.data.a_2.b("我同意《阿里巴巴服务条款》  《隐私政策》 《淘宝平台服务协议》 《支付宝服务协议》 《", t, "》");
        String title = mProtocolTitle;
        String url = mProtocolUrl;
        HashMap<String, String> urlMap = android.taobao.zenlarex.file.a_2.c(
                "《阿里巴巴服务条款》",
                "https://terms.alicdn.com/legal-agreement/terms/suit_bu1_b2b/suit_bu1_b2b201703271338_74297.html",
                "《隐私政策》",
                "https://terms.alicdn.com/legal-agreement/terms/suit_bu1_b2b/suit_bu1_b2b201703271337_94551.html");
        // Two fixed agreement links are added to the map from the call above, keyed by the
        // bracketed names that appear in the dialog text.
        urlMap.put("《淘宝平台服务协议》", "https://terms.alicdn.com/legal-agreement/terms/TD/TD201609301342_19559.html");
        urlMap.put("《支付宝服务协议》", "https://render.alipay.com/p/f/fd-jm7jym6r/alipay/multi-agreement.html");
        // The dynamic protocol is linked only when both its title and url are non-empty. Its key
        // is wrapped in 《》 so it matches the name as it appears in the text.
        if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(url)) {
            urlMap.put("《" + title + "》", url);
        }
        SpannableString content = anetwork.channel.stat.a_2.i(t, "#222222", urlMap);
        ProtocolDialog.showProtocol(activity, content, new BaseDialog.ButtonListener() {

            @Override
            public final void onPositive() {
                isChecked = true;
                if (getView() != null) {
                    ImageView img = (ImageView) getView().findViewById(R.id.check_image);
                    if (img != null) img.setImageResource(R.drawable.user_check_new);
                }
                buttonClickUt("login_new_privacy_click");
                // Replays the blocked option. Unlike onClick, the sign-on branches launch before
                // sending the _Agree event and filling LoginState, so a launch exception skips all
                // three.
                if (optionId == R.id.password_login_option) {
                    ((UserLoginActivity) getActivity()).gotoPwdLoginFragment(new Intent());
                    buttonClickUt("login_new_input");
                } else if (optionId == R.id.register_option) {
                    register();
                } else if (optionId == R.id.zfb_login_option) {
                    try {
                        SsoLogin.launchAlipay(getActivity());
                        HashMap<String, String> arg = new HashMap<String, String>();
                        arg.put("page_type", pageType);
                        arg.put("source", getLoginSource());
                        UTLog.pageButtonClickExt("BottomButton_Alipay_Agree", arg);
                        LoginState.getInstance().loginResult = "Page_OnekeyLogin";
                        LoginState.getInstance().loginType = getPageName() + "_BottomButton_Alipay_LoginSuccess";
                        LoginState.getInstance().loginSource = pageType;
                        LoginState.getInstance().loginFrom = getLoginSource();
                        LoginState.getInstance().loginButton = "alipay";
                        LoginState.getInstance().spLoginSource = "Page_onekey_Login";
                        buttonClickUt("login_new_alipay_sso");
                    } catch (Exception ef) {
                        ef.printStackTrace();
                    }
                } else if (optionId == R.id.tb_login_option) {
                    try {
                        SsoLogin.launchTao(getActivity(), SsoLogin.getSsoRemoteParam());
                        HashMap<String, String> arg = new HashMap<String, String>();
                        arg.put("page_type", pageType);
                        arg.put("source", getLoginSource());
                        UTLog.pageButtonClickExt("BottomButton_Taobao_Agree", arg);
                        LoginState.getInstance().loginResult = "Page_OnekeyLogin";
                        LoginState.getInstance().loginType = getPageName() + "_BottomButton_Taobao_LoginSuccess";
                        LoginState.getInstance().loginSource = pageType;
                        LoginState.getInstance().loginFrom = getLoginSource();
                        LoginState.getInstance().loginButton = "taobao";
                        LoginState.getInstance().spLoginSource = "Page_onekey_Login";
                        buttonClickUt("login_new_taobao_sso");
                    } catch (SSOException e) {
                        e.printStackTrace();
                    }
                } else if (optionId == R.id.aliuser_onekey_login_btn) {
                    // Here the one-key login starts before LoginState is filled, the reverse of
                    // the order in onClick.
                    addCheckAction(LoginClickAction.ACTION_LOGIN);
                    HashMap<String, String> arg = new HashMap<String, String>();
                    arg.put("page_type", pageType);
                    arg.put("source", getLoginSource());
                    UTLog.pageButtonClickExt("MainButton_YiJianDengLu_argee", arg);
                    LoginState.getInstance().loginResult = "Page_OnekeyLogin";
                    LoginState.getInstance().loginType = getPageName() + "_MainButton_YiJianDengLu_LoginSuccess";
                    LoginState.getInstance().loginSource = pageType;
                    LoginState.getInstance().loginFrom = getLoginSource();
                    LoginState.getInstance().loginButton = "onekey";
                    LoginState.getInstance().spLoginSource = "Page_onekey_Login";
                    buttonClickUt("login_new_sim");
                }

            }

            @Override
            public final void onNegative() {
                // Declining always leaves consent off, whatever its state was before the dialog
                // opened.
                isChecked = false;
                if (getView() != null) {
                    ImageView img = (ImageView) getView().findViewById(R.id.check_image);
                    img.setImageResource(R.drawable.user_uncheck_new);
                }
                ToastUtils.showToastSafe(0, "请同意隐私协议", false);
            }

        });

    }

    private void register() {
        // Records Button-Reg through addControl, then opens the registration page through
        // NavigatorService. It passes the inherited login site, the provider's regFrom and the
        // inherited mSource.
        addControl("Button-Reg");
        RegistParam param = new RegistParam();
        param.registSite = getLoginSite();
        param.regFrom = DataProviderFactory.getDataProvider().getRegFrom();
        param.source = mSource;
        ServiceFactory.getService(NavigatorService.class).openRegisterPage(mAttachedActivity, param);
    }

    private void initSSLoginView(View view) {
        // With async sign-on enabled in LoginConfigs, support is fetched in the background and
        // applied through postSSLoginView. Otherwise the supporter's current answers are applied
        // at once.
        if (LoginConfigs.isUseAsyncSso()) {
            AliSSOLoginSupporter.getInstance().getSSOLoginInfoAsync((supportTaobaoLogin, supportAlipayLogin) ->
                    postSSLoginView(this, view, supportTaobaoLogin, supportAlipayLogin));
        } else {
            initSSLoginView(view, AliSSOLoginSupporter.getInstance().isTaobaoSupported(), AliSSOLoginSupporter.getInstance().isAlipaySupported());
        }
    }

    private void initSSLoginView(View view, final boolean supportTaobaoLogin, final boolean supportAlipayLogin) {
        // Only supported options are shown and given this fragment as click listener. Unsupported
        // ones keep their layout visibility and no listener, so onClick only gets their ids from
        // privacyDialog replays.
        if (supportTaobaoLogin) {
            mTBLoginOptionLayout = view.findViewById(R.id.tb_login_option);
            mTBLoginOptionLayout.setVisibility(View.VISIBLE);
            mTBLoginOptionLayout.setOnClickListener(this);
        }
        if (supportAlipayLogin) {
            mZFBLoginOptionLayout = view.findViewById(R.id.zfb_login_option);
            mZFBLoginOptionLayout.setVisibility(View.VISIBLE);
            mZFBLoginOptionLayout.setOnClickListener(this);
        }
    }

    public static void postSSLoginView(final B2BLoginOneKeyFragment b2bLoginOneKeyFragment, final View view, final boolean supportTaobaoLogin, final boolean supportAlipayLogin) {
        // The runnable is stored before it is posted, so onDestroyView can remove it. A second
        // call replaces the stored reference, and after that only the latest runnable can be
        // removed.
        b2bLoginOneKeyFragment.mSSLogInfoGetter = new Runnable() {
            @Override
            public void run() {
                b2bLoginOneKeyFragment.initSSLoginView(view, supportTaobaoLogin, supportAlipayLogin);
            }
        };
        Handler_.getInstance().postTask(b2bLoginOneKeyFragment.mSSLogInfoGetter);
    }


}
