/*
 * Wraps SsoManager account calls so an app can read, share and remove single-sign-on tokens stored
 * under one default system account for each of the Alipay and Taobao account types. Each operation
 * refuses the main thread, pushes the signature whitelist once through updateWhiteList, finds the
 * default account by its fixed name, then reads or rewrites its token data. regSsoStateListener
 * starts a LoginStatusFetcher that records the current nicks and registers one static receiver for
 * account-change broadcasts. Each broadcast starts an EventProcesser that waits on that fetcher,
 * reads both nicks again and, if it is still the newest event, reports login or logout by
 * comparing them with the stored nicks.
 */
package com.taobao.android.ssologinwrapper;

import android.accounts.Account;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.annotation.TargetApi;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.Signature;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.taobao.android.sso.CalledFromWrongThreadException;
import com.taobao.android.sso.SsoManager;
import com.taobao.android.sso.SsoStatesChangedListener;
import com.taobao.android.sso.UserInfo;
import com.taobao.android.sso.internal.Authenticator;
import com.taobao.android.sso.internal.Whitelist;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import pnf.this_.object.does.not.Exist;

/**
 * sso
 */
public class SsoLogin {

    /**
     * Token type passed to every peek and add call, so tokens are read back under the same key
     * they were written with.
     */
    public static final String TOKEN_TYPE = "alibaba:ssotoken";

    /**
     * Fixed account names that mark the default account: getDefaultAccount matches only these, and
     * shareSsoToken creates new accounts under them.
     */
    public static final String DEFAULT_TAOBAO_USERNAME = "淘宝主账号";
    public static final String DEFAULT_ALIPAY_USERNAME = "支付宝主账号";

    private Context mApplicationContext;

    /**
     * Account types resolved once in the constructor. peekSsoInfo, shareSsoToken and the listener
     * tasks use these, while the whitelist and default-account code asks Authenticator again on
     * each call.
     */
    private String ALIPAY_ACCOUNT;
    private String TAOBAO_ACCOUNT;

    private SsoStatesChangedListener mListener;
    /**
     * Last nicks seen for each type, first filled by LoginStatusFetcher and then replaced by the
     * newest EventProcesser; a difference from these decides whether a login or a logout callback
     * is sent.
     */
    private String mTaobaoLoginNick;
    private String mAlipayLoginNick;
    /* 账号变化事件计数，只处理最新一次事件的结果 */
    private int mToken = 0;
    /**
     * Set only after both whitelist updates in one call succeed, so the private updateWhiteList
     * skips later work; the public overload also overwrites it.
     */
    private boolean mIsWhitelistUpdated = false;

    /* 系统账号广播 */
    private static BroadcastReceiver mAccountChangedReceiver;

    /**
     * 返回支付宝account type string
     * 
     * @return 支付宝account type
     */
    protected String alipayAccountType() {
        Exist.b(Exist.a() ? 1 : 0);
        return ALIPAY_ACCOUNT;
    }

    /**
     * 返回淘宝account type string
     * 
     * @return 淘宝account type
     */
    protected String taobaoAccountType() {
        Exist.b(Exist.a() ? 1 : 0);
        return TAOBAO_ACCOUNT;
    }

    /**
     * The application context is stored because shareSsoToken later casts it to Application to
     * read the app label.
     */
    protected SsoLogin(Context context) {
        mApplicationContext = context.getApplicationContext();
        ALIPAY_ACCOUNT = Authenticator.getAlipayAccountType(mApplicationContext);
        TAOBAO_ACCOUNT = Authenticator.getTaobaoAccountType(mApplicationContext);
    }

    private void updateWhiteList() throws SsoManager.UnauthorizedAccessException, AuthenticatorException {
        try {
            if (!mIsWhitelistUpdated) {
                // The bundled version string is parsed as MM/dd/yyyy HH:mm:ss and its epoch millis
                // become the whitelist version. A ParseException is only printed and leaves the
                // flag false, so the next call tries again.
                SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
                Date date = sdf.parse(Whitelist.mWhitelistV);

                String[] whitelistStr = Whitelist.mWhitelist;
                // Each bundled string becomes one Signature in the same order, so the array length
                // equals the string count.
                Signature[] whitelist = new Signature[whitelistStr.length];
                int i = 0;
                for (String s : whitelistStr) {
                    whitelist[i++] = new Signature(s);
                }
                // The flag is set only when both the Alipay and the Taobao account types were
                // updated, so a failure for either one is tried again on the next call.
                mIsWhitelistUpdated = SsoManager.updateWhitelist(mApplicationContext, whitelist, date.getTime(),
                        Authenticator.getAlipayAccountType(mApplicationContext));
                mIsWhitelistUpdated &= SsoManager.updateWhitelist(mApplicationContext, whitelist, date.getTime(),
                        Authenticator.getTaobaoAccountType(mApplicationContext));
            }
        } catch (OperationCanceledException e) {
            // Cancel, IO and parse failures are swallowed here, while unauthorized and
            // authenticator exceptions propagate to the caller.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新白名单，请务必提供白名单版本
     * 
     * @param signatures 白名单公钥签名数组
     * @param whiteListVersion 白名单版本 ，时间戳
     */
    protected boolean updateWhiteList(Signature[] signatures, long whiteListVersion)
            throws SsoManager.UnauthorizedAccessException, AuthenticatorException {
        // A call on the main thread, detected by comparing thread ids with the main looper's
        // thread, throws CalledFromWrongThreadException before any account work.
        if (Thread.currentThread().getId() == Looper.getMainLooper().getThread().getId()) {
            throw new CalledFromWrongThreadException();
        }
        try {
            // Uses the caller's signatures and version instead of the bundled ones, and its result
            // also sets the flag that makes the private overload skip later updates.
            mIsWhitelistUpdated = SsoManager.updateWhitelist(mApplicationContext, signatures, whiteListVersion,
                    Authenticator.getAlipayAccountType(mApplicationContext));
            mIsWhitelistUpdated &= SsoManager.updateWhitelist(mApplicationContext, signatures, whiteListVersion,
                    Authenticator.getTaobaoAccountType(mApplicationContext));
            return mIsWhitelistUpdated;
        } catch (OperationCanceledException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Returns the first account of the given type whose name is that type's fixed default name. It
     * returns null for an empty type, no accounts or no match; for example, a Taobao type with
     * accounts named "x" and DEFAULT_TAOBAO_USERNAME yields the second one.
     */
    private Account getDefaultAccount(String accountType) {
        Exist.b(Exist.a() ? 1 : 0);
        Account defaultAccount = null;
        if (!TextUtils.isEmpty(accountType)) {
            Account[] accounts = SsoManager.getAccounts(mApplicationContext, accountType);
            if (accounts != null && accounts.length != 0) {

                for (Account account : accounts) {
                    // && binds tighter than ||, so the test is (Taobao type and Taobao name) or
                    // (Alipay type and Alipay name); a Taobao-type account carrying the Alipay
                    // name does not match.
                    if (accountType.equals(Authenticator.getTaobaoAccountType(mApplicationContext))
                            && DEFAULT_TAOBAO_USERNAME.equals(account.name)
                            || accountType.equals(Authenticator.getAlipayAccountType(mApplicationContext))
                            && DEFAULT_ALIPAY_USERNAME.equals(account.name)) {
                        defaultAccount = account;
                        break;
                    }
                }
            }
        }

        return defaultAccount;
    }

    /**
     * Peeks the token data for one account name and copies the bundle fields into a UserInfo. It
     * returns null for an empty name, a missing bundle, or a cancel or runtime failure; an IO
     * failure is rethrown wrapped in AuthenticatorException.
     */
    private UserInfo getUserInfo(String accountName, String accountType) throws SsoManager.UnauthorizedAccessException,
            AuthenticatorException {
        Exist.b(Exist.a() ? 1 : 0);
        UserInfo retUserinfo = null;
        if (!TextUtils.isEmpty(accountName)) {
            try {
                // The result bundle is keyed by account name, so the single requested entry is
                // taken with getBundle(accountName).
                Bundle data = SsoManager.peekUserInfos(mApplicationContext, new String[] { accountName }, accountType,
                        TOKEN_TYPE).getBundle(accountName);
                if (data != null) {
                    UserInfo userInfo = new UserInfo();
                    // The nick comes from the "accounts" key, not from the account name, which for
                    // default accounts is the fixed name.
                    userInfo.mNick = data.getString("accounts");
                    userInfo.mAccountType = accountType;
                    userInfo.mPhotoUrl = data.getString("photo-url");
                    userInfo.mShareApp = data.getString("share-app");
                    userInfo.mTokenTimestamp = data.getLong("token-timestamp");
                    userInfo.mSsoToken = data.getString("token");
                    retUserinfo = userInfo;
                }
            } catch (OperationCanceledException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
                throw new AuthenticatorException(e);
            } catch (RuntimeException e) {
                // A null result from peekUserInfos would surface here as a NullPointerException
                // and make the method return null.
                e.printStackTrace();
            } catch (AuthenticatorException e) {
                e.printStackTrace();
                throw e;
            }

        }
        return retUserinfo;
    }

    /**
     * 获取所有sso登录的信息
     * 
     * @return List<UserInfo>
     */

    protected List<UserInfo> peekSsoInfo() throws SsoManager.UnauthorizedAccessException, AuthenticatorException {
        Exist.b(Exist.a() ? 1 : 0);
        if (Thread.currentThread().getId() == Looper.getMainLooper().getThread().getId()) {
            throw new CalledFromWrongThreadException();
        }
        // Collects at most one UserInfo per type, Taobao first and then Alipay, keeping only
        // entries with a non-empty token; when none qualify the list is empty, not null.
        ArrayList<UserInfo> tmpInfo = new ArrayList<UserInfo>();
        Account account = null;
        updateWhiteList();
        for (String accountType : new String[] { TAOBAO_ACCOUNT, ALIPAY_ACCOUNT }) {
            account = getDefaultAccount(accountType);
            if (null != account) {
                UserInfo userInfo = getUserInfo(account.name, accountType);
                if (null != userInfo && !TextUtils.isEmpty(userInfo.mSsoToken)) {
                    tmpInfo.add(userInfo);
                }
            }
        }

        return tmpInfo;
    }

    /**
     * Stores a token under the type's default account. An existing default account is removed and
     * re-added with the new token under the same name; otherwise one is created under the type's
     * fixed name. Returns true once addAccountWithToken returns without throwing.
     */
    protected boolean shareSsoToken(String ssoToken, String nick, String photoUrl, String accountType)
            throws SsoManager.UnauthorizedAccessException, AuthenticatorException {
        Log.d("ssologin", "shareSsoToken: nick " + nick + " | photoUrl " + photoUrl
                + " | accountType " + accountType);
        if (Thread.currentThread().getId() == Looper.getMainLooper().getThread().getId()) {
            throw new CalledFromWrongThreadException();
        }
        boolean flag = false;
        // An empty token, nick or type returns false before any whitelist or account work; an
        // empty photoUrl is allowed.
        if (TextUtils.isEmpty(ssoToken) || TextUtils.isEmpty(nick) || TextUtils.isEmpty(accountType)) {
            return false;
        }

        updateWhiteList();

        Account account = getDefaultAccount(accountType);

        try {
            // With no default account, a new one is created under the fixed label. An account type
            // that is neither Alipay nor Taobao adds nothing and leaves flag false.
            if (account == null) {
                if (accountType.equals(ALIPAY_ACCOUNT)) {
                    // The cast below requires the stored context to be an Application instance;
                    // the app's label is passed along with the token.
                    SsoManager.addAccountWithToken(
                            mApplicationContext,
                            nick,
                            DEFAULT_ALIPAY_USERNAME,
                            SsoLogin.TOKEN_TYPE,
                            ssoToken,
                            photoUrl,
                            ((Application) mApplicationContext).getApplicationInfo()
                                    .loadLabel(mApplicationContext.getPackageManager()).toString(), accountType);
                    flag = true;
                } else if (accountType.equals(TAOBAO_ACCOUNT)) {
                    SsoManager.addAccountWithToken(
                            mApplicationContext,
                            nick,
                            DEFAULT_TAOBAO_USERNAME,
                            SsoLogin.TOKEN_TYPE,
                            ssoToken,
                            photoUrl,
                            ((Application) mApplicationContext).getApplicationInfo()
                                    .loadLabel(mApplicationContext.getPackageManager()).toString(), accountType);
                    flag = true;
                }
            } else {
                // If removal fails, false is returned without adding, and the old account stays in
                // place.
                boolean result = SsoManager.removeAccount(mApplicationContext, account);
                if (!result) {
                    return false;
                } else {
                    SsoManager.addAccountWithToken(
                            mApplicationContext,
                            nick,
                            account.name,
                            SsoLogin.TOKEN_TYPE,
                            ssoToken,
                            photoUrl,
                            ((Application) mApplicationContext).getApplicationInfo()
                                    .loadLabel(mApplicationContext.getPackageManager()).toString(), accountType);
                    flag = true;
                }
            }
        } catch (OperationCanceledException e) {
            Log.w("SsoLogin", "share token has been canceled");
            flag = false;
        } catch (IOException e) {
            e.printStackTrace();
            flag = false;
        } catch (RuntimeException e) {
            // This also catches a ClassCastException from the Application cast, which makes the
            // share return false.
            e.printStackTrace();
            flag = false;
        }

        return flag;
    }

    /**
     * Removes the default account only when its stored nick equals the given one, so a logout for
     * a stale nick leaves a newer login in place. Returns true only when removeAccount reports
     * success.
     */
    protected boolean logout(String nick, String accountType) throws SsoManager.UnauthorizedAccessException,
            AuthenticatorException {
        Exist.b(Exist.a() ? 1 : 0);
        boolean result = false;
        if (Thread.currentThread().getId() == Looper.getMainLooper().getThread().getId()) {
            throw new CalledFromWrongThreadException();
        }
        Log.v("SsoLogin", "logout: " + nick);
        // An empty nick returns false without touching the whitelist or the accounts.
        if (!TextUtils.isEmpty(nick)) {
            updateWhiteList();
            Account account = getDefaultAccount(accountType);
            if (account != null) {
                Log.v("ssologin", "find defaultAccount");
                UserInfo userInfo = getUserInfo(account.name, accountType);

                if (userInfo != null && nick.equals(userInfo.mNick)) {
                    try {
                        result = SsoManager.removeAccount(mApplicationContext, account);
                    } catch (OperationCanceledException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return result;
    }

    /**
     * Returns the nick stored on the type's default account, or null when there is no default
     * account or no token data; both listener tasks rely on it.
     */
    private String getLoginUserName(String accountType) throws SsoManager.UnauthorizedAccessException,
            AuthenticatorException {
        Exist.b(Exist.a() ? 1 : 0);
        if (Thread.currentThread().getId() == Looper.getMainLooper().getThread().getId()) {
            throw new CalledFromWrongThreadException();
        }
        String nick = null;
        updateWhiteList();
        Account account = getDefaultAccount(accountType);
        if (account != null) {
            UserInfo userInfo = getUserInfo(account.name, accountType);
            if (userInfo != null) {
                nick = userInfo.mNick;
            }
        }
        return nick;
    }

    /**
     * Each non-null call replaces the listener, but the fetcher and receiver are started only
     * while the static receiver is null, so later calls or other instances reuse the first
     * registration. A null listener is ignored.
     */
    @TargetApi(11)
    protected void regSsoStateListener(SsoStatesChangedListener listener) {
        Exist.b(Exist.a() ? 1 : 0);
        if (null != listener) {
            mListener = listener;

            if (mAccountChangedReceiver == null) {
                /* 注册系统账号监听 */
                LoginStatusFetcher loginStatusFetcher = new LoginStatusFetcher();
                // Above API 11 the fetcher runs on the shared thread-pool executor; API 11 and
                // below use execute().
                if (Build.VERSION.SDK_INT > 11) {
                    loginStatusFetcher.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    loginStatusFetcher.execute();
                }
                // LOGIN_ACCOUNTS_CHANGED is the system broadcast sent when accounts are added or
                // removed, which is what shareSsoToken and logout do.
                IntentFilter filter = new IntentFilter("android.accounts.LOGIN_ACCOUNTS_CHANGED");
                mAccountChangedReceiver = new AccountChangedReceiver(loginStatusFetcher);
                mApplicationContext.registerReceiver(mAccountChangedReceiver, filter);
            }
        }
    }

    /**
     * Clears the listener and unregisters the static receiver only if a listener was set, so a
     * call without a prior registration does nothing; the fetcher is not cancelled.
     */
    protected void unRegSsoStateListener() {
        Exist.b(Exist.a() ? 1 : 0);

        if (null != mListener) {
            mListener = null;

            if (mAccountChangedReceiver != null) {
                mApplicationContext.unregisterReceiver(mAccountChangedReceiver);
                mAccountChangedReceiver = null;
            }
        }
    }

    private class AccountChangedReceiver extends BroadcastReceiver {
        private LoginStatusFetcher mLoginStatusFetcher;

        public AccountChangedReceiver(LoginStatusFetcher loginStatusFetcher) {
            this.mLoginStatusFetcher = loginStatusFetcher;
        }

        @TargetApi(11)
        @Override
        public void onReceive(Context context, Intent intent) {
            Exist.b(Exist.a() ? 1 : 0);
            if (mListener != null) {
                if (Build.VERSION.SDK_INT > 11) {
                    // Each broadcast increments mToken and hands that value to a new task, so when
                    // several broadcasts overlap only the task holding the latest value reaches
                    // the listener.
                    new EventProcesser(++mToken, mLoginStatusFetcher)
                            .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    new EventProcesser(++mToken, mLoginStatusFetcher).execute();
                }
            }
        }
    }

    /**
     * Reads both nicks again after the initial fetch completes and reports changes against the
     * stored nicks, but only if no later broadcast has incremented mToken in the meantime.
     */
    private class EventProcesser extends AsyncTask<Void, Void, String[]> {

        private int mTmpToken;
        private LoginStatusFetcher mLoginStatusFetcher;

        /* 构造函数 */
        public EventProcesser(int tmpToken, LoginStatusFetcher loginStatusFetcher) {
            this.mTmpToken = tmpToken;
            this.mLoginStatusFetcher = loginStatusFetcher;
        }

        @Override
        protected String[] doInBackground(Void... arg0) {
            Exist.b(Exist.a() ? 1 : 0);
            String[] userNames;
            try {
                // Blocks until LoginStatusFetcher has stored the initial nicks, so onPostExecute
                // compares against that baseline rather than against unset fields.
                this.mLoginStatusFetcher.wait4Finsh();
                userNames = new String[2];
                userNames[0] = getLoginUserName(TAOBAO_ACCOUNT);
                userNames[1] = getLoginUserName(ALIPAY_ACCOUNT);
            } catch (Exception e) {
                e.printStackTrace();
                // On any failure the token becomes -1, which never equals mToken (it starts at 0
                // and only increments), so onPostExecute skips the null array.
                mTmpToken = -1;
                userNames = null;
            }
            return userNames;
        }

        @Override
        protected void onPostExecute(String[] userNames) {
            Exist.b(Exist.a() ? 1 : 0);
            // Example: broadcasts create tasks 1 and 2; when task 1 finishes, mToken is 2, so 1 !=
            // 2 and its result is dropped.
            if (mTmpToken == mToken) {
                try {
                    if (mListener == null) {
                        return;
                    }
                    // A non-null nick that differs from the stored one reports a login; for
                    // example, stored "a" and new "b" give onSsoLogin("b") with no logout for "a".
                    // An empty new nick with a non-empty stored one reports a logout of the stored
                    // nick, and equal nicks report nothing.
                    if (userNames[0] != null && !userNames[0].equals(mTaobaoLoginNick)) {
                        mListener.onSsoLogin(userNames[0], TAOBAO_ACCOUNT);
                    } else if (TextUtils.isEmpty(userNames[0]) && !TextUtils.isEmpty(mTaobaoLoginNick)) {
                        mListener.onSsoLogout(mTaobaoLoginNick, TAOBAO_ACCOUNT);
                    }

                    if (userNames[1] != null && !userNames[1].equals(mAlipayLoginNick)) {
                        mListener.onSsoLogin(userNames[1], ALIPAY_ACCOUNT);
                    } else if (TextUtils.isEmpty(userNames[1]) && !TextUtils.isEmpty(mAlipayLoginNick)) {
                        mListener.onSsoLogout(mAlipayLoginNick, ALIPAY_ACCOUNT);
                    }
                } finally {
                    // The finally block stores the new nicks even when a callback throws or the
                    // listener is null, so the next event compares against what was just read.
                    mTaobaoLoginNick = userNames[0];
                    mAlipayLoginNick = userNames[1];
                }
            }
            super.onPostExecute(userNames);
        }
    }

    /**
     * One-shot task that records the initial nicks and releases any EventProcesser blocked in
     * wait4Finsh.
     */
    private class LoginStatusFetcher extends AsyncTask<Void, Void, Void> {

        private boolean mIsFinsh;
        private boolean mIsWaitting;

        public LoginStatusFetcher() {
            this.mIsFinsh = false;
            this.mIsWaitting = false;
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            try {
                mTaobaoLoginNick = getLoginUserName(TAOBAO_ACCOUNT);
                mAlipayLoginNick = getLoginUserName(ALIPAY_ACCOUNT);
            } catch (SsoManager.UnauthorizedAccessException e) {
                e.printStackTrace();
            } catch (AuthenticatorException e) {
                e.printStackTrace();
            } finally {
                // The flag is set under the lock so a thread calling wait4Finsh either sees it
                // already set or is waiting and gets woken. It is set even if either
                // getLoginUserName call throws, so waiters are not left blocked.
                synchronized (this) {
                    this.mIsFinsh = true;
                    if (this.mIsWaitting) {
                        this.notifyAll();
                        this.mIsWaitting = false;
                    }
                }
            }
            return null;
        }

        /**
         * Returns at once when the fetch has finished; otherwise it waits once on this monitor. An
         * interrupt is only printed, and the method then returns, possibly before the fetch has
         * finished.
         */
        public void wait4Finsh() {
            synchronized (this) {
                if (!this.mIsFinsh) {
                    try {
                        this.mIsWaitting = true;
                        this.wait();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
