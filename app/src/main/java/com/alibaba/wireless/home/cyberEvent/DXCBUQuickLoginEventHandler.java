/*
 * Handles a quick-login event: handleEvent reads up to five args, logs the click, copies the click
 * context into LoginState and the "cbuLoginSP" preferences, then runs login either directly or
 * after the protocol dialog's agree button. login picks the flow by type string: register,
 * password, SMS, one-key via tryOneKeyLogin, Alipay SSO or Taobao SSO. tryOneKeyLogin falls back
 * to smsLogin when the environment check fails or the one-key callback reports failure. Every
 * method and anonymous callback first offers the call to the surgeon hook and skips its own body
 * when the hook takes it.
 */
package com.alibaba.wireless.home.cyberEvent;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.SpannableString;

import app.dialog.BaseDialog;
import app.dialog.ProtocolDialog;

import app.login.core.LoginState;

import logging.AppLogger;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.model.CommonCallback;
import com.ali.user.mobile.utils.NetworkUtil;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.common.user.mobile.data.b2b.MemberDataProvider;
import com.alibaba.wireless.login.AliSSOLoginSupporter;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.ut.util.PageUtil;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.ToastUtils;
import com.taobao.android.dinamicx.DXAbsEventHandler;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;
import com.taobao.android.sso.v2.launch.SsoLogin;
import com.taobao.android.sso.v2.launch.exception.SSOException;
import com.taobao.login4android.Login;

import java.util.HashMap;

/**
 * Handles the quick-login event: args are login type, button name, page type, source and from; the
 * last four are optional and default to "".
 */
public class DXCBUQuickLoginEventHandler extends DXAbsEventHandler {
    /**
     * Each method and callback reads this field and passes it to InstrumentAPI.support with its
     * own index string; within this class the indices "1" to "6" are distinct, so each method can
     * be dispatched separately.
     */
    private static transient ISurgeon $surgeonFlag;

    /**
     * Tag for the AppLogger calls in smsLogin, tryOneKeyLogin and the one-key callbacks.
     */
    private static final String TAG = "Login.DXCBUQuickLogin";
    public static final long DX_EVENT_CBUQUICKLOGIN = -5502937593008482595L;

    /**
     * Adds nothing of its own; once the hook check passes it only delegates to the base class.
     */
    @Override
    public void prepareBindEventWithArgs(Object[] args, DXRuntimeContext context) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{this, args, context});
            return;
        }
        super.prepareBindEventWithArgs(args, context);
    }

    /**
     * Runs only after agreement or when no prompt is needed; a type outside the listed cases gets
     * just the click log. Example: "sim" with a MemberDataProvider calls tryOneKeyLogin, which may
     * still end in smsLogin.
     */
    private void login(String type, HashMap<String, String> params, Activity activity) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
            iSurgeon.surgeon$dispatch("4", new Object[]{this, type, params, activity});
            return;
        }
        params.put("allowPrivacy", "true");
        UTLog.pageButtonClickExt("login_new_privacy_alert_click", params);
        // Unlike the other handler, this switch stores no "login_type" preference;
        // storageLoginInfo records the type separately.
        switch (type) {
            // Same login call as "password", plus the "1688type"="register" flag in the bundle.
            case "register": {
                Bundle registerBundle = new Bundle();
                registerBundle.putString("loginSource", "popBar");
                registerBundle.putString( "1688type", "register");
                Login.login(true, registerBundle);
                break;
            }
            case "password": {
                Bundle bundle = new Bundle();
                bundle.putString("loginSource", "popBar");
                Login.login(true, bundle);
                break;
            }
            case "smsLogin":
                // SMS and SIM login need a MemberDataProvider; otherwise a toast asks the user to
                // choose another method.
                if (DataProviderFactory.getDataProvider() instanceof MemberDataProvider) {
                    Bundle bundle = new Bundle();
                    bundle.putString("pageLoginType", "pageSmsLogin");
                    Login.login(true, bundle);
                } else {
                    ToastUtils.showToastSafe(0, "短信验证码登录方式失败,请使用其他登录方式登录", false);
                }
                break;
            // Both names share this body; unlike the SMS case, the environment check happens later
            // inside tryOneKeyLogin.
            case "simLogin":
            case "sim":
                if (DataProviderFactory.getDataProvider() instanceof MemberDataProvider) {
                    tryOneKeyLogin();
                } else {
                    ToastUtils.showToastSafe(0, "手机号登录方式失败,请使用其他登录方式登录", false);
                }
                break;

            // Both Alipay names share this body; any Exception from the launch is only printed, so
            // the user sees no message for a failed launch.
            case "alipay":
            case "alipayAso":
                if (AliSSOLoginSupporter.getInstance().isAlipaySupported()) {
                    try {
                        SsoLogin.launchAlipay(activity);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } else {
                    ToastUtils.showToastSafe(0, "该手机支付宝版本不支持免登操作,请升级最近的支付宝客户端", false);
                }
                break;
            case "taobao":
                if (AliSSOLoginSupporter.getInstance().isTaobaoSupported()) {
                    try {
                        // Only SSOException is caught here; other exceptions from launching Taobao
                        // reach the caller.
                        SsoLogin.launchTao(activity, SsoLogin.getSsoRemoteParam());
                    } catch (SSOException ex) {
                        ex.printStackTrace();
                    }
                } else {
                    ToastUtils.showToastSafe(0, "该手机淘宝版本不支持免登操作,请升级最近的淘宝客户端", false);
                }
                break;
        }
    }

    /**
     * Opens the SMS login page with the same bundle as the "smsLogin" case but without the
     * provider check; it is reached only as the fallback from tryOneKeyLogin and its failure
     * callback.
     */
    private void smsLogin() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "6")) {
            iSurgeon.surgeon$dispatch("6", new Object[]{this});
            return;
        }
        AppLogger.d(TAG, "smsLogin");
        Bundle bundle = new Bundle();
        bundle.putString("pageLoginType", "pageSmsLogin");
        Login.login(true, bundle);
    }

    /**
     * Both keys are overwritten on every call, so only the latest click is kept; loginSource is
     * always the fixed "popBar", not the source arg of the event.
     */
    private void storageLoginInfo(Activity activity, String type) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            iSurgeon.surgeon$dispatch("3", new Object[]{this, activity, type});
            return;
        }
        // Writes to the private "cbuLoginSP" file; apply() saves asynchronously, so a read right
        // after may race with the disk write but sees the in-memory value.
        SharedPreferences.Editor editor = activity.getSharedPreferences("cbuLoginSP", Context.MODE_PRIVATE).edit();
        editor.putString("loginType", type);
        editor.putString("loginSource", "popBar");
        editor.apply();
    }

    /**
     * Called only from login's SIM case, so the MemberDataProvider check has already passed when
     * it runs.
     */
    private void tryOneKeyLogin() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "5")) {
            iSurgeon.surgeon$dispatch("5", new Object[]{this});
            return;
        }
        AppLogger.d(TAG, "tryOneKeyLogin");
        // one-key login only works in a supported environment; SMS login is the fallback
        if (NetworkUtil.checkEnv(AppUtil.getApplication())) {
            // Starts the one-key attempt with an empty parameter map; the outcome arrives later
            // through the callback, not as a return value.
            Login.onekeyLogin(AppUtil.getApplication(), new HashMap<>(), new CommonCallback() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public void onFail(int code, String message) {
                    ISurgeon iSurgeon = $surgeonFlag;
                    if (InstrumentAPI.support(iSurgeon, "2")) {
                        iSurgeon.surgeon$dispatch("2", new Object[]{this, Integer.valueOf(code), message});
                        return;
                    }
                    // The code and message are ignored; any failure leads to the SMS page.
                    AppLogger.error(TAG, "onFail");
                    smsLogin();
                }

                @Override
                public void onSuccess() {
                    ISurgeon iSurgeon = $surgeonFlag;
                    if (InstrumentAPI.support(iSurgeon, "1")) {
                        iSurgeon.surgeon$dispatch("1", new Object[]{this});
                        return;
                    }
                    AppLogger.d(TAG, "onSuccess");
                    // Success only shows a toast; no further navigation happens here.
                    ToastUtils.showToastSafe(0, "一键登录成功", false);
                }
            });
            // Returning here keeps the SMS fallback from also starting while the one-key attempt
            // is still pending.
            return;
        }
        smsLogin();
    }

    /**
     * Needs non-null args with a non-null first element and a non-null context; anything else ends
     * the event with no logging or state change.
     */
    @Override
    public void handleEvent(DXEvent event, Object[] args, DXRuntimeContext context) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            iSurgeon.surgeon$dispatch("2", new Object[]{this, event, args, context});
        } else if (args != null && args.length >= 1 && args[0] != null && context != null) {
            // String.valueOf lets any object be the login type; only null is rejected above.
            String loginType = String.valueOf(args[0]);
            // Each optional arg defaults to "" when it is missing or null. Example: args {"sim",
            // "btn", null} gives loginButton "btn", pageType "" (null element), source "" and from
            // "" (index past the end).
            String loginButton = "";
            if (args.length > 1) {
                Object buttonArg = args[1];
                if (buttonArg != null) {
                    loginButton = String.valueOf(buttonArg);
                }
            }

            String pageType = "";
            if (args.length > 2) {
                Object pageTypeArg = args[2];
                if (pageTypeArg != null) {
                    pageType = String.valueOf(pageTypeArg);
                }
            }
            String source = "";
            if (args.length > 3) {
                Object sourceArg = args[3];
                if (sourceArg != null) {
                    source = String.valueOf(sourceArg);
                }
            }

            String from = "";
            if (args.length > 4) {
                Object fromArg = args[4];
                if (fromArg != null) {
                    from = String.valueOf(fromArg);
                }
            }
            // The activity is checked after the args are parsed but before any logging, so a null
            // activity leaves LoginState and the preferences untouched.
            final Activity activity = com.taobao.application.common.a_2.f();
            if (activity == null) {
                return;
            }
            SpannableString content = anetwork.channel.stat.a_2.i("为了更好地保障您的合法权益，请您阅读并同意以下协议《阿里巴巴服务条款》 《隐私政策》 《淘宝平台服务协议》 《支付宝服务协议》", "#222222", anetwork.channel.stat.a_2.h());
            HashMap<String, String> speciallyParams = android.taobao.zenlarex.file.a_2.c("page_type", pageType, "source", source);
            speciallyParams.put("arg1_none_prefix", "true");
            // The button name from args[1] is the click event name, so an absent button logs an
            // event with an empty name.
            UTLog.pageButtonClickExt(loginButton, speciallyParams);

            // keep the click context for the later login-success tracking
            LoginState.getInstance().loginResult = PageUtil.getPageName();
            // Example: button "btn" stores loginType "btn_LoginSuccess".
            LoginState.getInstance().loginType = loginButton + "_LoginSuccess";
            LoginState.getInstance().loginSource = pageType;
            LoginState.getInstance().loginFrom = source;
            // Note the crossing: loginButton holds the login type while loginType holds the button
            // name plus "_LoginSuccess".
            LoginState.getInstance().loginButton = loginType;
            // The fifth arg "from" is used only here.
            LoginState.getInstance().spLoginSource = from;

            // Kept apart from UTArgsLogin; this quick-click event is logged once per event with
            // the login type, whatever the privacy outcome.
            HashMap<String, String> clickParams = new HashMap<>();

            clickParams.put("loginType", loginType);
            UTLog.pageButtonClickExt("login_new_quick_click", clickParams);

            // Shared by both dialog outcomes: a refusal logs allowPrivacy=false into it, while
            // login() always overwrites it with "true".
            HashMap<String, String> UTArgsLogin = new HashMap<>();

            // Saved before the privacy check, so the type is stored even when the user then
            // declines the protocol.
            storageLoginInfo(activity, loginType);

            if (com.alibaba.wireless.user.PrivacyGuard.getInstance().needsPrivacyPrompt()) {
                // Copies into final locals because the listener captures them; the original
                // variables are reassigned above.
                final String finalLoginButton = loginButton;
                final String finalPageType = pageType;
                final String finalSource = source;
                // Login starts only from the positive button; the negative button logs a refusal
                // and nothing else.
                ProtocolDialog.showProtocol(activity, content, new BaseDialog.ButtonListener() {
                    private static transient ISurgeon $surgeonFlag;

                    @Override
                    public void onPositive() {
                        ISurgeon iSurgeon = $surgeonFlag;
                        if (InstrumentAPI.support(iSurgeon, "1")) {
                            iSurgeon.surgeon$dispatch("1", new Object[]{this});
                            return;
                        }
                        // Rebuilds the same page_type, source and arg1_none_prefix keys from the
                        // final copies; example: button "btn" logs the event "btn_Agree".
                        HashMap<String, String> params = new HashMap<>();
                        params.put("page_type", finalPageType);
                        params.put("source", finalSource);
                        params.put("arg1_none_prefix", "true");
                        // The agree click is logged before login so its event precedes the
                        // privacy-alert click logged inside login().
                        UTLog.pageButtonClickExt(finalLoginButton + "_Agree", params);
                        // loginType is never reassigned, so the listener can capture it directly
                        // without a final copy.
                        login(loginType, UTArgsLogin, activity);
                    }

                    @Override
                    public void onNegative() {
                        ISurgeon iSurgeon = $surgeonFlag;
                        if (InstrumentAPI.support(iSurgeon, "2")) {
                            iSurgeon.surgeon$dispatch("2", new Object[]{this});
                        } else {
                            // A refusal starts no login, yet the preferences and LoginState were
                            // already written for this click.
                            UTArgsLogin.put("allowPrivacy", "false");
                            UTLog.pageButtonClickExt("login_new_privacy_alert_click", UTArgsLogin);
                        }
                    }
                });
            } else {
                // With no prompt needed, login gets the still-empty UTArgsLogin and fills it with
                // allowPrivacy=true.
                login(loginType, UTArgsLogin, activity);
            }
        }
    }
}
