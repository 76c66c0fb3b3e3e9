// Stand-in for the login4android login SDK class Login: the app's entry to sign-in. No login server is behind it: nobody is signed in
// until the user signs in on the login screen (com.ali.user.mobile.login.ui.UserLoginActivity), which signs in locally under the
// name given (signInLocally: a session with the app's member block, also kept in the stored session list); logout ends the
// session. Each change is announced with the LoginAction broadcasts.
package com.taobao.login4android;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import com.ali.user.mobile.app.dataprovider.DataProvider;
import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.login.ui.UserLoginActivity;
import com.ali.user.mobile.model.CommonCallback;
import com.ali.user.mobile.rpc.login.model.SessionModel;
import com.ali.user.mobile.security.SecurityGuardManagerWraper;
import com.taobao.login4android.biz.getAlipayCookies.mtop.GetThirdCookiesResponseData;
import com.taobao.login4android.broadcast.LoginAction;
import com.taobao.login4android.broadcast.LoginBroadcastHelper;
import com.taobao.login4android.constants.LoginEnvType;
import com.taobao.login4android.constants.LoginStatus;
import com.taobao.login4android.login.InternalTokenCallback;
import com.taobao.login4android.session.ISession;
import com.taobao.login4android.session.SessionManager;
import java.util.HashMap;
import java.util.UUID;
import org.json.JSONException;
import org.json.JSONObject;

public class Login {
    private static final String TAG = "Login";
    /** The key of the app's member block in the login service's extension block. */
    private static final String MEMBER_EXT = "1688ext";
    /** The current session; set by init. */
    public static ISession session;
    private static String oneTimeToken;
    private static long havanaSsoTokenExpiredTime;

    public static void init(Application application, String ttid, String version, LoginEnvType envType, DataProvider provider) {
        DataProvider p = provider == null ? new DataProvider() : provider;
        p.setContext(application);
        if (ttid != null) {
            p.setTTID(ttid);
        }
        DataProviderFactory.setDataProvider(p);
        session = SessionManager.getInstance(application);
        Log.i(TAG, "init env=" + envType + " version=" + version);
    }

    private static Context context() {
        return DataProviderFactory.getApplicationContext();
    }

    private static SessionManager sessionManager() {
        Context c = context();
        return c == null ? null : SessionManager.getInstance(c);
    }

    public static boolean checkSessionValid() {
        SessionManager s = sessionManager();
        return s != null && s.checkSessionValid();
    }

    public static void login(boolean showUI) {
        login(showUI, null);
    }

    /**
     * With a valid session: announces NOTIFY_LOGIN_SUCCESS. Else, with showUI, opens the login screen; without it (an automatic
     * login, which needs a server) announces NOTIFY_LOGIN_FAILED.
     */
    public static void login(boolean showUI, Bundle bundle) {
        Context c = context();
        if (c == null) {
            Log.w(TAG, "login before init");
            return;
        }
        if (checkSessionValid()) {
            LoginBroadcastHelper.sendLoginBroadcast(c, LoginAction.NOTIFY_LOGIN_SUCCESS);
            return;
        }
        if (!showUI) {
            LoginBroadcastHelper.sendLoginBroadcast(c, LoginAction.NOTIFY_LOGIN_FAILED);
            return;
        }
        LoginStatus.setLogining(true);
        Intent intent = new Intent(c, UserLoginActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        c.startActivity(intent);
    }

    /** Signs in locally under the given account name: a new session, announced with NOTIFY_LOGIN_SUCCESS. */
    public static void signInLocally(String accountName) {
        Context c = context();
        if (c == null || TextUtils.isEmpty(accountName)) {
            return;
        }
        SessionManager s = SessionManager.getInstance(c);
        s.clearSessionInfo();
        s.setUserName(accountName);
        s.setNick(accountName);
        s.setUserId(Long.toString(Math.abs((long) accountName.hashCode())));
        s.setSid(UUID.randomUUID().toString());
        // No picture: an empty head-picture link (the app parses the session's link after sign-in).
        s.setHeadPicLink("");
        // The login service's extension block, which the SDK keeps as the session's ext JSON and in the stored session: the app's
        // member block (its JSON text under the key that the app's LoginStorage reads), here with the account name as login id.
        SessionModel model = new SessionModel();
        model.userId = s.getUserId();
        model.nick = accountName;
        model.showLoginId = accountName;
        model.sid = s.getSid();
        model.headPicLink = "";
        model.loginServiceExt = new HashMap<>();
        try {
            model.loginServiceExt.put(MEMBER_EXT, new JSONObject().put("loginId", accountName).toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        s.setExtJson(new JSONObject(model.loginServiceExt).toString());
        SecurityGuardManagerWraper.putSessionModelToFile(model);
        LoginStatus.setLogining(false);
        LoginBroadcastHelper.sendLoginBroadcast(c, LoginAction.NOTIFY_LOGIN_SUCCESS);
    }

    /** Ends the session and announces NOTIFY_LOGOUT. */
    public static void logout() {
        Context c = context();
        SessionManager s = sessionManager();
        if (s != null) {
            SecurityGuardManagerWraper.removeSessionModelFromFile(s.getUserId());
            s.clearSessionInfo();
            s.clearCookieManager();
        }
        oneTimeToken = null;
        if (c != null) {
            LoginBroadcastHelper.sendLoginBroadcast(c, LoginAction.NOTIFY_LOGOUT);
        }
    }

    public static void logout(Activity activity) {
        logout();
    }

    public static void logout(Activity activity, int site, String sid, String token, String userId, boolean clearCookies) {
        logout();
    }

    public static String getUserId() {
        SessionManager s = sessionManager();
        return s == null ? null : s.getUserId();
    }

    public static String getNick() {
        SessionManager s = sessionManager();
        return s == null ? null : s.getNick();
    }

    public static String getSid() {
        SessionManager s = sessionManager();
        return s == null ? null : s.getSid();
    }

    public static String getLoginToken() {
        SessionManager s = sessionManager();
        return s == null ? null : s.getLoginToken();
    }

    public static String getHeadPicLink() {
        SessionManager s = sessionManager();
        return s == null ? null : s.getHeadPicLink();
    }

    /** The account's e-mail; the local session has none. */
    public static String getEmail() {
        return null;
    }

    public static int getLoginSite() {
        SessionManager s = sessionManager();
        return s == null ? 0 : s.getLoginSite();
    }

    public static String getOneTimeToken() {
        return oneTimeToken;
    }

    public static void setOneTimeToken(String token) {
        oneTimeToken = token;
    }

    public static void setHavanaSsoTokenExpiredTime(long time) {
        havanaSsoTokenExpiredTime = time;
    }

    /** Whether the URL is a login page of the login server; there is none here, so no URL is. */
    public static boolean isLoginUrl(String url) {
        return false;
    }

    /** A token for another login: the local session's id while one is signed in; otherwise the callback is told it failed. */
    public static void applyToken(InternalTokenCallback callback) {
        String sid = getSid();
        if (callback != null && sid != null) {
            callback.onSucess(sid);
        } else if (callback != null) {
            callback.onFail("-1", "not signed in");
        }
    }

    /** One-key (carrier) login needs the carrier's service: the callback is told it failed. */
    public static void onekeyLogin(Application application, HashMap<String, Object> params, CommonCallback callback) {
        if (callback != null) {
            callback.onFail(-1, "no connection");
        }
    }

    /** Cookies of the partner site come from the server: none here. */
    public static GetThirdCookiesResponseData refreshAlipayCookie() {
        return null;
    }

    public static void navByScene(Context context, String scene) {
        Log.i(TAG, "navByScene " + scene + ": no account pages without the server");
    }

    public static void navByScene(Context context, String scene, int site) {
        navByScene(context, scene);
    }

    public static void openUrl(Context context, String url) {
        openScheme(context, url);
    }

    public static void openScheme(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (RuntimeException e) {
            Log.w(TAG, "no activity for " + url, e);
        }
    }
}
