/*
 * Handles login-library broadcasts. The intent action is turned into a LoginAction, the type,
 * origin and source extras are read, the callback is tracked, and a per-action branch updates
 * account data, cookies, listeners, saved preferences and analytics events. An experiment read on
 * each broadcast decides whether general cookies are synced after a successful login. Toasts
 * appear only when MemberDataProvider.isDebug is set.
 */
package com.alibaba.wireless.common.user.mobile.data.b2b;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.evo.EVO;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.wireless.abtest.LoginTaskABTest;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.user.UserPrefs;
import com.taobao.login4android.Login;
import com.taobao.login4android.broadcast.LoginAction;

import java.util.HashMap;

import logging.AppLog;

import com.alibaba.wireless.utils.CookieUtils;
import app.login.core.DeviceInfoProvider;
import app.login.core.LoginMode;
import app.login.core.LoginState;
import app.login.core.LoginTrack;
import app.login.core.ReceiveAddressImporter;

import abtest2.ExperimentManager2;
import com.alibaba.wireless.user.LoginListenerManager;

public class B2BActionReceiver extends BroadcastReceiver {

    /**
     * Also used as the module name for the login failure alarm sent to AppMonitor.
     */
    public static final String TAG = "AliuserActionReceiver";

    private void showToast(Context context, String text) {
        if (MemberDataProvider.isDebug) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }

    public void onReceive(final Context context, Intent intent) {

        // A missing intent or an empty action is ignored, since the action string is needed to
        // pick the branch.
        if (intent == null || TextUtils.isEmpty(intent.getAction())) {
            return;
        }

        String action = intent.getAction();
        // Enum valueOf throws IllegalArgumentException for any action name that LoginAction lacks,
        // so only actions from that set may reach this receiver.
        LoginAction loginAction = LoginAction.valueOf(action);
        String logoutType = intent.getStringExtra("logoutType");
        String loginType = intent.getStringExtra("loginType");// 获取当前登陆的登陆类型
        String loginFrom = intent.getStringExtra("loginFrom");
        String loginSource = intent.getStringExtra("source");
        AppLog.logDebug("B2BActionReceiver", "action = " + action + ", logoutType = " + logoutType);
        LoginTrack.trackLoginCallback(context, action, loginType, loginSource, loginFrom);
        LoginTaskABTest loginTaskABTest = (LoginTaskABTest) ExperimentManager2.get("AB_", "4083");
        // sync is true only when the experiment object exists and reports isNew(). In that case
        // the general cookie sync below is skipped, while the Alipay cookie sync always runs.
        boolean sync = loginTaskABTest != null && loginTaskABTest.isNew();
        // Actions without a case here do nothing beyond the logging and callback tracking above.
        switch (loginAction) {
            case NOTIFY_LOGIN_SUCCESS:
                EVO.updateUserAccount(Login.getNick(), Login.getUserId());
                ReceiveAddressImporter.importAddresses(loginType);
                LoginListenerManager.getInstance().notifyAction(action);
                if (!sync) {
                    CookieUtils.syncCookies();
                }
                CookieUtils.syncAlipayCookie();
                showToast(context, "登录成功");

                // Multi-account auto logins and SSO-token logins clear the saved login
                // preferences; every other success saves the login details carried by this intent.
                if (("multiAccount".equals(loginFrom) && "autoLogin".equals(loginType)) || ("unifySsoToken".equals(loginType))) {
                    UserPrefs.getInstance().clear();
                } else {
                    UserPrefs.getInstance().saveLoginFromIntent(intent);
                }
                // Auto logins stop here, so they still update preferences but send none of the
                // tracking events below.
                if ("autoLogin".equals(loginType)) {
                    break;
                }
                DataTrack.getInstance().customEvent("Page_Login", 2101, "/user_auth_profile_g.user_auth.approve", "",
                        "",
                        new HashMap<String, String>() {
                            {
                                put("auth_id", "9a11367b");
                            }
                        });
                // Each property prefers the value recorded in LoginState and falls back to the
                // broadcast or device value when it is empty. For example, an empty loginButton
                // makes login_type the intent's loginType extra.
                HashMap<String, String> logInSuccesProps = new HashMap<String, String>();
                logInSuccesProps.put("page_type", LoginMode.getLoginMode());
                logInSuccesProps.put("source", TextUtils.isEmpty(LoginState.getInstance().loginFrom) ? DeviceInfoProvider.getInstance().getSource() : LoginState.getInstance().loginFrom);
                logInSuccesProps.put("login_source", TextUtils.isEmpty(LoginState.getInstance().spLoginSource) ? loginSource : LoginState.getInstance().spLoginSource);
                logInSuccesProps.put("login_type", !TextUtils.isEmpty(LoginState.getInstance().loginButton) ? LoginState.getInstance().loginButton : loginType);
                DataTrack.getInstance().customEvent("", "login_success", loginSource, "", logInSuccesProps);
                // A second event is sent only when LoginState holds both a result and a type.
                // LoginState is reset only after this event, so when either value is empty the
                // state is left as it is.
                if (!TextUtils.isEmpty(LoginState.getInstance().loginResult) && !TextUtils.isEmpty(LoginState.getInstance().loginType)) {
                    HashMap<String, String> extra = new HashMap<>();
                    extra.put("page_type", LoginState.getInstance().loginSource);
                    extra.put("source", LoginState.getInstance().loginFrom);
                    extra.put("login_source", LoginState.getInstance().spLoginSource);
                    extra.put("login_type", LoginState.getInstance().loginButton);
                    DataTrack.getInstance().customEvent(LoginState.getInstance().loginResult, LoginState.getInstance().loginType, loginSource, "", extra);
                    LoginState.getInstance().reset();
                }
                break;
            case NOTIFY_REGISTER_SUCCESS:
                showToast(context, "注册成功");
                break;
            case NOTIFY_LOGIN_FAILED:
                //登录失败
                HashMap<String, String> logInFailProps = new HashMap<String, String>();
                logInFailProps.put("page_type", LoginMode.getLoginMode());
                // Unlike the success event, failures always report the device source and the
                // broadcast's own source and type, with no LoginState values.
                logInFailProps.put("source", DeviceInfoProvider.getInstance().getSource());
                logInFailProps.put("login_source", loginSource);
                logInFailProps.put("login_type", loginType);
                DataTrack.getInstance().customEvent("", "login_fail", loginSource, "", logInFailProps);
                LoginListenerManager.getInstance().notifyAction(action);
                // Alipay cookies are removed after a failure, as in the logout branch.
                CookieUtils.removeAlipayCookies();
                showToast(context, "登录失败");
                // Reports the failure to AppMonitor under this receiver's TAG with the fixed code
                // and message shown.
                AppMonitor.Alarm.commitFail(TAG, "loginReceiver", "001", "登录失败");
                break;
            case NOTIFY_LOGIN_CANCEL:
                LoginListenerManager.getInstance().notifyAction(action);
                showToast(context, "登录取消");
                break;
            case NOTIFY_LOGOUT:
                CookieUtils.removeAlipayCookies();
                // Listeners receive the whole intent on logout. EVO is refreshed afterwards with
                // whatever nick and user id Login reports at that point.
                LoginListenerManager.getInstance().notifyLogout(intent, action);
                EVO.updateUserAccount(Login.getNick(), Login.getUserId());
                break;
            case NOTIFY_USER_LOGIN:
                showToast(context, "打开登录页面");
                break;
            case NOTIFY_REFRESH_COOKIES:
                // A missing refreshResult extra is shown as false.
                showToast(context, "登陆refreshCookies结果：" + intent.getBooleanExtra("refreshResult", false));
                break;
        }
    }
}
