/*
 * Wraps a local single-sign-on store (SsoLogin) with remote checks. For a login request it picks a
 * stored account, verifies it with a server when needed, can show a confirmation dialog, and
 * reports the outcome to a SsoLoginResultListener. Blocking work such as local peeks and HTTP
 * requests runs on the caller's thread or on background threads. Results and dialogs reach the
 * main thread through mHandler or through dialog callbacks. A signature whitelist and
 * server-supplied settings (HTTPS use, token lifetime) are cached in a private SharedPreferences
 * file and refreshed at most once per update interval; getHttpsEnabled and getSsoExpireTime read
 * those cached values back. Logout calls the local store and then asks the server, in the
 * background, to invalidate the token.
 */
package com.taobao.android.ssologinwrapper;

import android.accounts.AuthenticatorException;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.taobao.android.sso.CalledFromWrongThreadException;
import com.taobao.android.sso.SsoManager;
import com.taobao.android.sso.SsoStatesChangedListener;
import com.taobao.android.sso.UserInfo;
import com.taobao.android.ssologinwrapper.remote.ISsoRemoteRequestParam;
import com.taobao.android.ssologinwrapper.remote.getssoviewinfo.GetSsoViewInfoParam;
import com.taobao.android.ssologinwrapper.remote.getssoviewinfo.GetSsoViewInfoRequest;
import com.taobao.android.ssologinwrapper.remote.getssoviewinfo.GetSsoViewInfoResponse;
import com.taobao.android.ssologinwrapper.remote.getwhitelist.GetWhiteListParam;
import com.taobao.android.ssologinwrapper.remote.getwhitelist.GetWhiteListRequest;
import com.taobao.android.ssologinwrapper.remote.getwhitelist.GetWhiteListResponse;
import com.taobao.android.ssologinwrapper.remote.invalidssotoken.InvalidSsoTokenParam;
import com.taobao.android.ssologinwrapper.remote.invalidssotoken.InvalidSsoTokenRequest;
import com.taobao.android.ssologinwrapper.remote.invalidssotoken.InvalidSsoTokenResponse;
import com.taobao.android.ssologinwrapper.utils.Utils;

import java.io.IOException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.List;

/**
 * 单点登录包装类，开发者可以直接调用SsoLoginWrapper提供的方法，将本地单点登录和远程单点登录的逻辑封装在其中，
 * 具体的本地单点登陆的逻辑由SsoLogin的实现提供
 */
public class SsoLoginWrapper {

    /**
     * Local store that this wrapper delegates to for peeking entries, logging out, sharing tokens,
     * registering state listeners and updating the whitelist.
     */
    private SsoLogin mSsoLogin;

    /**
     * Stores whatever context the constructor receives and uses it for preferences, requests, the
     * app label and the confirm view, so per the constructor javadoc it should be the application
     * context.
     */
    private Context mApplicationContext;

    /**
     * Handler bound to the main looper; loginWithType must run off the main thread, so its results
     * and dialogs are posted here to reach the UI thread.
     */
    public Handler mHandler;

    /**
     * Base request parameters copied into each remote request; when null, a login that needs
     * remote verification fails and logout starts no remote invalidation.
     */
    private ISsoRemoteRequestParam mBaseParam;

    /**
     * Created lazily by assembleView and replaced by any non-null view the listener returns from
     * onConfirmUIShowed, so later logins reuse whichever view was stored last.
     */
    SsoLoginConfirmView mConfirmView;

    /**
     * Holds the dialog from the most recent assembleDialog call; its button callbacks dismiss
     * whatever dialog this field holds when they fire.
     */
    SsoLoginConfirmDialog mConfirmDialog;

    /**
     * Request objects are created lazily on first use and then reused for later calls.
     */
    GetSsoViewInfoRequest mGetSsoViewInfoRequest;
    InvalidSsoTokenRequest mInvalidSsoTokenRequest;
    GetWhiteListRequest mGetWhiteListRequest;


    /**
     * Keys in the SHARED_PREFS_SSO file: last whitelist fetch time, last whitelist version,
     * whether HTTPS should be used, and the server's token lifetime.
     */
    private static final String PRE_TIME_IN_MILLIS = "pretimestamp";
    private static final String PRE_REMOTE_VERSION = "remoteversion";
    private static final String USE_HTTPS_CONNECT = "userhttpsconnect";
    private static final String SSO_EXPIRE_TIME_IN_MILLIS_KEY = "ssotimestamp";

    /**
     * 24 * 60 * 60 * 1000 = 86,400,000 ms; updateWhiteList skips the fetch while less than this
     * has passed since the stored fetch time.
     */
    private static final long WHITELIST_UPDATE_INTERVAL = 24 * 60 * 60 * 1000;//更新频次，默认1天

    /**
     * 14 days = 1,209,600,000 ms, which still fits in int before widening to long;
     * getSsoExpireTime falls back to it when no positive server lifetime is stored, and being
     * public and non-final, callers can change it.
     */
    public static long SSO_EXPIRE_TIME_IN_MILLIS = 14 * 24 * 60 * 60 * 1000;//sso有效期，默认2周

    public static final String SHARED_PREFS_SSO = ".sso.whitelist";

    /**
     * SsoLogin进行初始化，建议在application的oncreate方法中进行
     *
     * @param context    不要传activity，防止内存泄漏，而应该是applicationcontext
     * @param baseparam
     */
    public SsoLoginWrapper(Context context, ISsoRemoteRequestParam baseparam) {
        mSsoLogin = new SsoLogin(context);
        mApplicationContext = context;
        // All posts from this wrapper run on the context's main looper.
        mHandler = new Handler(context.getMainLooper());
        mBaseParam = baseparam;

        // HTTPS verification is prepared in Utils before this instance can issue any request.
        Utils.initHTTPSVerifyRelate(context);
    }

    /**
     * 使用指定帐户分类登录
     * 1、若本地存储的sso中有分类同传进来的参数匹配且未过期，则直接使用该帐号
     * 2、否则若第一条sso未过期，则调用远程的方法进行check，若check过了，则弹出帐号或者回调，否则回调提醒信息
     * 3、没有可用的sso时回调提醒信息
     *
     * @param accountType  帐户分类
     * @param needUI       是否需要显示弹出界面，即sso登录是否需要授权
     * @param callerActity 调用者的acivity，主要用于dialog的弹出，此参数影响dialog是否能响应touch事件
     * @param listener
     * @throws java.io.IOException
     * @throws com.taobao.android.sso.SsoManager.UnauthorizedAccessException
     * @throws android.accounts.AuthenticatorException
     * @throws java.security.cert.CertificateException
     */
    public void loginWithType(final String accountType, boolean needUI, Context callerActity,
            final SsoLoginResultListener listener) throws IOException,
            SsoManager.UnauthorizedAccessException, AuthenticatorException, CertificateException {

        //不允许在主线程调用
        if (Thread.currentThread().getId() == Looper.getMainLooper().getThread().getId()) {
            // Main-thread calls are rejected because the method reads the local store and may
            // block on an HTTP request.
            throw new CalledFromWrongThreadException();
        }

        // Below API 11 the dialog is never shown; needUI false makes popDialog report the chosen
        // entry as clicked directly.
        if (Build.VERSION.SDK_INT < 11) {
            needUI = false;
        }

        // Starts a whitelist refresh on a new thread without waiting, so this login uses whatever
        // whitelist is already stored; the interval check keeps repeated logins from refetching.
        asyncUpdateWhiteList();

        List<UserInfo> userInfos = mSsoLogin.peekSsoInfo();

        Log.d("ssologin", "userInfos length = " + userInfos.size());

        // isNeedRemoteVerify stays true unless an entry of the requested type is valid; timestamp
        // is a lifetime in ms, not a point in time.
        boolean isNeedRemoteVerify = true;
        UserInfo accordingUserinfo = null;
        long timestamp = getSsoExpireTime();
        // Example with entries [A(type x, valid), B(type y, expired)] and accountType y: i=0 fails
        // the type test; i=1 matches the type but is expired, and being the last index it falls
        // back to A because A is valid, leaving isNeedRemoteVerify true. An empty list skips the
        // loop and leaves accordingUserinfo null.
        for (int i = 0; i < userInfos.size(); i++) {
            UserInfo userInfo = userInfos.get(i);
            // 本地匹配，第一条分类匹配且未过期的帐号即可
            if (accountType.equals(userInfo.mAccountType)
                    && isSsoValid(userInfo.mTokenTimestamp, timestamp)) {
                isNeedRemoteVerify = false;
                accordingUserinfo = userInfo;
                break;
            } else {
                // 备用匹配，遍历结束仍没有匹配到上面时，若第一条未过期则使用第一条
                if (accordingUserinfo == null && i == userInfos.size() - 1
                        && isSsoValid(userInfos.get(0).mTokenTimestamp, timestamp)) {
                    accordingUserinfo = userInfos.get(0);
                }
            }
        }

        // No usable entry, neither a valid type match nor a valid first entry, so failure is
        // reported on the main thread.
        if (accordingUserinfo == null) {
            if (listener != null) {
                mHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        listener.onFailedResult("sso:no_acount_matched");
                    }
                });
            }
        } else { // 匹配到了一条userinfo
            // A valid type match whose mShareApp equals this app's label is returned at once with
            // no server call or dialog; a type match shared by another app skips the server but
            // still goes through popDialog.
            if (!isNeedRemoteVerify && accordingUserinfo.mShareApp != null
                    && accordingUserinfo.mShareApp.equals(getAppName())) {
                postSsoLoginResultListener(listener, accordingUserinfo);
            } else {
                // 需要远程check的帐号
                if (isNeedRemoteVerify) {
                    // A fallback entry of another type must be confirmed by the server before use.
                    boolean isVerified = false;
                    // Without base params isVerified stays false and the login fails.
                    if (mBaseParam != null) {
                        GetSsoViewInfoParam sviParam = Utils.createSVIParam(mBaseParam);
                        sviParam.setSsoToken(accordingUserinfo.mSsoToken);

                        GetSsoViewInfoResponse sviResponse = getRemoteSsoViewInfo(sviParam,
                                new GetSsoViewInfoResponse());

                        // A null response, from a failed request or an unexpected type, counts as
                        // not verified; the nick and photo are copied from any non-null response,
                        // even when isSuccess is false.
                        if (sviResponse != null) {
                            isVerified = sviResponse.isSuccess();

                            // 能请求成功
                            accordingUserinfo.mNick = sviResponse.accountName;
                            accordingUserinfo.mPhotoUrl = sviResponse.logo;

                        }
                    }

                    // A verified fallback entry goes through popDialog, which asks for
                    // confirmation only when needUI is true.
                    if (isVerified) {
                        // 显示一体化登录框
                        popDialog(needUI, callerActity, accordingUserinfo, listener);
                    } else {
                        // 校验未通过，回调提醒信息
                        if (listener != null) {
                            mHandler.post(new Runnable() {

                                @Override
                                public void run() {
                                    listener.onFailedResult("sso:no_acount_matched");
                                }
                            });
                        }
                    }
                } else {
                    // 显示一体化登录框
                    popDialog(needUI, callerActity, accordingUserinfo, listener);
                }
            }
        }
    }

    /**
     * sso登出操作，登出成功且通知服务端失效ssotoken时返回true
     *
     * @param nick
     * @param accountType
     * @throws com.taobao.android.sso.SsoManager.UnauthorizedAccessException
     * @throws android.accounts.AuthenticatorException
     * @throws java.io.IOException
     */
    public boolean logout(String nick, String accountType) throws SsoManager.UnauthorizedAccessException,
            AuthenticatorException, IOException {
        // Returns true only when nick and type are non-empty, the local logout returns true, base
        // params carry a non-empty apdid and umid token, and a token was found; the remote
        // invalidation is only started, so true does not mean the server accepted it.
        boolean isExited = false;
        String _ssoToken = "";

        if (!TextUtils.isEmpty(nick) && !TextUtils.isEmpty(accountType)) {
            List<UserInfo> userinfos = mSsoLogin.peekSsoInfo();
            Log.v("ssologin", "logout userinfos length: " + userinfos.size() + " | nick: " + nick
                    + " | accountType: " + accountType + " | appName: " + getAppName());
            // If several entries match nick and type, the last match's token is kept.
            for (UserInfo userinfo : userinfos) {
                Log.d("ssologin", "exit userinfo: mNick=" + userinfo.mNick + " | mAccountType="
                        + userinfo.mAccountType + " | mShareApp=" + userinfo.mShareApp);

                if (nick.equals(userinfo.mNick) && accountType.equals(userinfo.mAccountType)) {
                    _ssoToken = userinfo.mSsoToken;
                }
            }

            // The local logout is evaluated first, so it runs whenever the inputs are non-empty,
            // even if the later conditions then block the remote call.
            if (mSsoLogin.logout(nick, accountType) && mBaseParam != null && !TextUtils.isEmpty(_ssoToken)
                    && !TextUtils.isEmpty(mBaseParam.getApdid())
                    && !TextUtils.isEmpty(mBaseParam.getUmidToken())) {
                InvalidSsoTokenParam param = Utils.createIVDParam(mBaseParam);
                param.setSsoToken(_ssoToken);

                asyncInvalidRemoteSsoToken(param);
                isExited = true;
            }
        }

        return isExited;
    }

    /**
     * 获取本地存储的sso列表, 返回的列表通过sso失效时间check
     *
     * @throws com.taobao.android.sso.SsoManager.UnauthorizedAccessException
     * @throws android.accounts.AuthenticatorException
     */
    public List<UserInfo> getSsoUserInfos() throws SsoManager.UnauthorizedAccessException,
            AuthenticatorException {
        // Returns a new list without null entries and entries older than the lifetime; entries
        // with a timestamp of zero or less are kept, as isSsoValid treats them as valid.
        List<UserInfo> userInfos = mSsoLogin.peekSsoInfo();
        List<UserInfo> usefulInfos = new ArrayList<UserInfo>();

        long timestamp = getSsoExpireTime();

        for (UserInfo userInfo : userInfos) {
            if (userInfo != null && isSsoValid(userInfo.mTokenTimestamp, timestamp)) {
                usefulInfos.add(userInfo);
            }
        }

        return usefulInfos;
    }

    // 在主线程回调登录结果
    private void postSsoLoginResultListener(final SsoLoginResultListener listener,
            final UserInfo accordingUserinfo) {
        // A null listener is ignored; otherwise the click result is delivered on the main thread.
        if (listener != null) {
            mHandler.post(new Runnable() {

                @Override
                public void run() {
                    listener.onSsoLoginClicked(accordingUserinfo);
                }
            });
        }
    }

    /**
     * Creates the view once with the given context; afterwards only its user info is updated, on
     * whichever view is stored, including a custom one from the listener.
     */
    private SsoLoginConfirmView assembleView(final Context context, final UserInfo userinfo) {
        if (mConfirmView == null) {
            mConfirmView = new SsoLoginConfirmView(context);
        }

        mConfirmView.setUserInfo(userinfo);

        return mConfirmView;
    }

    private SsoLoginConfirmDialog assembleDialog(final Context context,
            final SsoLoginConfirmView mConfirmView, final UserInfo userinfo,
            final SsoLoginResultListener listener) {
        // A new dialog is built on every call around the given view, overwriting mConfirmDialog.
        mConfirmDialog = new SsoLoginConfirmDialog(context, mConfirmView);
        // A cancel of the dialog reports the same failure string as the cancel button.
        mConfirmDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                if (listener != null) {
                    listener.onFailedResult("sso:cancel_clicked");
                }
            }
        });
        // Each button outcome dismisses first, then makes one listener call: finished maps to
        // onSsoLoginClicked, change-account and cancel to distinct failure strings.
        mConfirmDialog.getContentView().setSsoLoginConfirmListener(new SsoLoginConfirmListener() {

            @Override
            public void onFinished() {
                mConfirmDialog.dismiss();
                if (listener != null) {
                    listener.onSsoLoginClicked(userinfo);
                }
            }

            @Override
            public void onChangeAccountLogin() {
                mConfirmDialog.dismiss();
                if (listener != null) {
                    listener.onFailedResult("sso:change_account_login");
                }
            }

            @Override
            public void onCanceled() {
                mConfirmDialog.dismiss();
                if (listener != null) {
                    listener.onFailedResult("sso:cancel_clicked");
                }
            }
        });
        return mConfirmDialog;
    }

    private void popDialog(final boolean needUI, final Context context, final UserInfo userinfo,
            final SsoLoginResultListener listener) {
        // Posted to the main thread because it creates views and shows a dialog while
        // loginWithType runs on a worker thread.
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                if (needUI) {
                    // 弹出一体化登录框
                    assembleView(mApplicationContext, userinfo);
                    if (listener != null) {
                        // A non-null view returned by the listener replaces the default one and
                        // stays stored for later logins.
                        SsoLoginConfirmView customizeView = listener.onConfirmUIShowed(mConfirmView);
                        if (customizeView != null) {
                            // 如果回调方法中有返回值，则使用这个返回值作为ui界面，否则使用默认的ui界面
                            mConfirmView = customizeView;
                        }
                    }
                    assembleDialog(context, mConfirmView, userinfo, listener).Show();
                } else {
                    // 强制授权成功
                    if (listener != null) {
                        // Without UI the entry is treated as authorized at once.
                        listener.onSsoLoginClicked(userinfo);
                    }
                }
            }
        });
    }

    /**
     * 获取远程单点登录的sso信息
     *
     * @param param
     * @return
     * @throws java.io.IOException
     */
    private GetSsoViewInfoResponse getRemoteSsoViewInfo(GetSsoViewInfoParam param,
            GetSsoViewInfoResponse response) throws IOException {
        // An IOException from the request is caught and logged, so callers get null rather than an
        // exception despite the throws clause; a result of any other type also yields null.
        // Passing false means the stored HTTPS setting applies.
        if (mGetSsoViewInfoRequest == null) {
            mGetSsoViewInfoRequest = new GetSsoViewInfoRequest(mApplicationContext);
        }

        Object bean = null;
        try {
            bean = mGetSsoViewInfoRequest.doRequest(param, response, getHttpsEnabled(false));
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (bean instanceof GetSsoViewInfoResponse) {
            return (GetSsoViewInfoResponse) bean;
        } else {
            return null;
        }
    }

    /**
     * 通知服务端失效ssotoken
     *
     * @param param
     * @return
     * @throws java.io.IOException
     */
    private InvalidSsoTokenResponse invalidRemoteSsoToken(InvalidSsoTokenParam param)
            throws IOException {
        // Same pattern as getRemoteSsoViewInfo: lazy request, IOException logged, and null on
        // failure or an unexpected result type.
        if (mInvalidSsoTokenRequest == null) {
            mInvalidSsoTokenRequest = new InvalidSsoTokenRequest(mApplicationContext);
        }

        Object bean = null;
        try {
            bean = mInvalidSsoTokenRequest.doRequest(param, new InvalidSsoTokenResponse(),
                    getHttpsEnabled(false));
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (bean instanceof InvalidSsoTokenResponse) {
            return (InvalidSsoTokenResponse) bean;
        } else {
            return null;
        }
    }

    @SuppressLint("InlinedApi")
    private void asyncInvalidRemoteSsoToken(InvalidSsoTokenParam param) {
        // The response is returned but never read; the task only moves the request off the calling
        // thread.
        AsyncTask<InvalidSsoTokenParam, Void, InvalidSsoTokenResponse> task = new AsyncTask<InvalidSsoTokenParam, Void, InvalidSsoTokenResponse>() {

            @Override
            protected InvalidSsoTokenResponse doInBackground(InvalidSsoTokenParam... params) {
                InvalidSsoTokenResponse bean = null;
                try {
                    bean = invalidRemoteSsoToken(params[0]);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return bean;
            }
        };

        // Newer versions run the task on the thread pool executor so it can run alongside other
        // AsyncTasks; older ones use plain execute.
        if (Build.VERSION.SDK_INT > 11) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, param);
        } else {
            task.execute(param);
        }
    }

    /**
     * 获取远程的sso白名单
     *
     * @param param
     * @return
     * @throws java.io.IOException
     */
    private GetWhiteListResponse getRemoteWhiteList(GetWhiteListParam param,
            GetWhiteListResponse response) throws IOException {
        // Passing true to getHttpsEnabled makes the whitelist request use HTTPS regardless of the
        // stored setting, except in environments 2 and 3.
        if (mGetWhiteListRequest == null) {
            mGetWhiteListRequest = new GetWhiteListRequest(mApplicationContext);
        }

        Object bean = null;

        try {
            bean = mGetWhiteListRequest.doRequest(param, response, getHttpsEnabled(true));
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (bean instanceof GetWhiteListResponse) {
            return (GetWhiteListResponse) bean;
        } else {
            return null;
        }
    }

    /**
     * 远程拉取集团整个sso使用的签名白名单
     *
     * @throws android.accounts.AuthenticatorException
     * @throws com.taobao.android.sso.SsoManager.UnauthorizedAccessException
     * @throws java.io.IOException
     */
    public void updateWhiteList() throws AuthenticatorException, SsoManager.UnauthorizedAccessException,
            IOException {
        // Builds the request from mBaseParam; the private overload checks the interval, so
        // frequent calls usually end without a network request.
        GetWhiteListParam param = Utils.createGWLParam(mBaseParam);
        updateWhiteList(param);
    }

    /**
     * 远程拉取集团整个sso使用的签名白名单，距上次更新超过更新频次时才拉取
     *
     * @throws android.accounts.AuthenticatorException
     * @throws com.taobao.android.sso.SsoManager.UnauthorizedAccessException
     * @throws IOException
     */
    private void updateWhiteList(GetWhiteListParam param) throws IOException,
            AuthenticatorException, SsoManager.UnauthorizedAccessException {
        // Example: a stored fetch time of 0 (never fetched) always passes the interval test; a
        // fetch 10 hours ago gives 36,000,000 ms, below 86,400,000, and is skipped.
        SharedPreferences sp = mApplicationContext.getSharedPreferences(SHARED_PREFS_SSO,
                Context.MODE_PRIVATE);
        long preTimeStamp = sp.getLong(PRE_TIME_IN_MILLIS, 0);
        String remoteVersion = sp.getString(PRE_REMOTE_VERSION, "");

        if (System.currentTimeMillis() - preTimeStamp > WHITELIST_UPDATE_INTERVAL && param != null) {
            // The stored version is sent with the request; a 304 reply leaves the local whitelist
            // and stored version unchanged.
            param.setVersion(remoteVersion);
            GetWhiteListResponse response = getRemoteWhiteList(param, new GetWhiteListResponse());

            if (response != null) {
                // The HTTPS flag and token lifetime are stored from every non-null response, even
                // a 304 or an unsuccessful one; a stored lifetime of zero or less makes
                // getSsoExpireTime fall back to the default.
                sp.edit().putBoolean(USE_HTTPS_CONNECT, response.httpsSupport)
                        .putLong(SSO_EXPIRE_TIME_IN_MILLIS_KEY, response.ssoExpireTime).commit();

                // 304表示白名单未修改
                if (response.httpCode != 304 && response.signatures != null
                        && response.signatures.length > 0) {
                    // Only a non-304 reply with at least one signature replaces the local
                    // whitelist and records its version.
                    mSsoLogin.updateWhiteList(response.signatures, response.currentTimeMillis);

                    sp.edit().putString(PRE_REMOTE_VERSION, response.version).commit();
                }

                // The fetch time is recorded only on success, preferring the server's clock when
                // positive; after a failure the next call fetches again at once.
                if (response.isSuccess()) {
                    sp.edit()
                            .putLong(
                                    PRE_TIME_IN_MILLIS,
                                    response.currentTimeMillis > 0 ? response.currentTimeMillis
                                            : System.currentTimeMillis()).commit();
                }
            }
        }
    }

    @SuppressLint("InlinedApi")
    public void asyncUpdateWhiteList() {
        // Starts a new plain thread on each call; checked exceptions are caught and logged, so
        // failures never reach the caller.
        new Thread() {

            @Override
            public void run() {
                try {
                    updateWhiteList();
                } catch (AuthenticatorException e) {
                    e.printStackTrace();
                } catch (SsoManager.UnauthorizedAccessException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * 获取当前项目的appname
     */
    private String getAppName() {
        // Returns the application's display label, which loginWithType compares with
        // UserInfo.mShareApp.
        return mApplicationContext.getApplicationInfo()
                .loadLabel(mApplicationContext.getPackageManager()).toString();
    }

    /**
     * 把一个旧的sso授权给新的应用使用
     *
     * @param ssoToken sso凭证
     * @param nick sso昵称
     * @param photoUrl 用户头像
     * @param accountType 账号分类
     * @return
     * @throws com.taobao.android.sso.SsoManager.UnauthorizedAccessException
     * @throws android.accounts.AuthenticatorException
     */
    public boolean shareSsoToken(String ssoToken, String nick, String photoUrl, String accountType)
            throws SsoManager.UnauthorizedAccessException, AuthenticatorException {
        // Delegates to the local store; no remote call is made.
        return mSsoLogin.shareSsoToken(ssoToken, nick, photoUrl, accountType);
    }

    /**
     * 注册ssoStatesChangedlistener
     *
     * @param listener
     */
    @TargetApi(11)
    public void regSsoStateListener(SsoStatesChangedListener listener) {
        mSsoLogin.regSsoStateListener(listener);
    }

    /**
     * 释放ssolistener
     */
    public void unRegSsoStateListener() {
        mSsoLogin.unRegSsoStateListener();
    }

    /**
     * get Alipay sso account type
     *
     * @return
     */
    public String alipayAccountType() {
        return mSsoLogin.alipayAccountType();
    }

    /**
     * get taobao sso account type
     *
     * @return
     */
    public String taobaoAccountType() {
        return mSsoLogin.taobaoAccountType();
    }

    /**
     * 控制是否使用https：环境2和3不使用https；其他环境下白名单请求使用https，其余请求按保存的设置（默认使用https）
     *
     * @return 是否使用https
     */
    private boolean getHttpsEnabled(boolean isWhiteListUsed) {
        // Example: in environment 2 or 3 every request gets false; elsewhere a whitelist request
        // gets true, and other requests get the stored server flag, or true if none is stored yet.
        boolean useHttpsConnect = true;
        if (Utils.currentEnviroment == 2
                || Utils.currentEnviroment == 3) {
            useHttpsConnect = false;
        } else {
            if (!isWhiteListUsed) {
                useHttpsConnect = mApplicationContext.getSharedPreferences(SHARED_PREFS_SSO,
                        Context.MODE_PRIVATE).getBoolean(USE_HTTPS_CONNECT, true);
            }
        }
        return useHttpsConnect;
    }

    /**
     * 获取sso的有效期
     *
     * @return
     */
    private long getSsoExpireTime() {
        // The -1 default marks a missing value; any value of zero or less falls back to
        // SSO_EXPIRE_TIME_IN_MILLIS.
        long timestamp = mApplicationContext.getSharedPreferences(SHARED_PREFS_SSO,
                Context.MODE_PRIVATE).getLong(SSO_EXPIRE_TIME_IN_MILLIS_KEY, -1L);
        if (timestamp <= 0) {
            timestamp = SSO_EXPIRE_TIME_IN_MILLIS;
        }
        return timestamp;
    }

    /**
     * 判断sso是否过期
     *
     * @param ssoTimeStamp       sso存的时间戳
     * @param expireTimeStamp sso的有效期
     * @return
     */
    private boolean isSsoValid(long ssoTimeStamp, long expireTimeStamp) {
        // Example with a 14-day lifetime: a token stamped 15 days ago gives 1,296,000,000 ms,
        // above 1,209,600,000, so it is expired; a timestamp of zero or less counts as valid
        // regardless of age.
        return ssoTimeStamp <= 0 || System.currentTimeMillis() - ssoTimeStamp <= expireTimeStamp;
    }
}
