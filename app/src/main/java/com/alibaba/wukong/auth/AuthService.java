/*
 * A process-wide singleton facade over AuthProvider for login, logout, kickout and token handling.
 * init or initWithoutService must run first. It records the module version, initializes
 * PrefsTools, creates the provider, starts LWP with or without its service, subscribes to kickout
 * pushes and starts AuthBootstrap. Public operations that need the provider throw
 * IllegalStateException before init. The package-level accessors used by AuthExtension return null
 * or do nothing instead of throwing.
 */
package com.alibaba.wukong.auth;

import android.content.Context;
import android.util.Log;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.WKManager;
import com.alibaba.wukong.utils.PrefsTools;
import com.selrovel.protocol.android.Extension;
import com.selrovel.protocol.android.LWP;

public final class AuthService {

    private static final String VERSION_MODULE = "au";
    public static final String VERSION = "2.2.2.3";
    public static final int VERSION_INT = 12;

    private static final String TAG = "AuthService";
    public Context mContext;

    private AuthProvider authProvider;

    private AuthService() {
    }

    /**
     * Holder class idiom: the instance is created when getInstance first loads this class, without
     * explicit locking.
     */
    static class InstanceHolder {
        public static AuthService sInstance = new AuthService();

        private InstanceHolder() {
        }
    }

    public static AuthService getInstance() {
        return InstanceHolder.sInstance;
    }

    /**
     * Only the first call from either init method takes effect, because both share the
     * authProvider null check under the same lock; later calls with another context are ignored.
     */
    public synchronized void init(Context context) {
        if (authProvider == null) {
            doInit(context, true, null);
            Log.d(TAG, "init success.");
        }
    }

    public synchronized void initWithoutService(Context context, Extension extension) {
        if (authProvider == null) {
            doInit(context, false, extension);
            Log.d(TAG, "init success without service.");
        }
    }

    private void doInit(Context context, boolean services, Extension extension) {
        mContext = context;
        WKManager.setVersion(VERSION_MODULE, VERSION_INT);
        // The application context is used for prefs, the provider and LWP, while mContext keeps
        // the context that was passed in.
        Context applicationContext = context.getApplicationContext();
        PrefsTools.getInstance().init(applicationContext);

        // The provider is assigned before LWP starts and before the kickout listener, which
        // receives it, is registered.
        authProvider = new AuthProvider(applicationContext);

        if (services) {
            LWP.initialize(applicationContext);
        } else {
            LWP.initializeWithoutService(applicationContext, extension);
        }
        LWP.subscribe("/push/kickout", new KickoutListener(authProvider));
        // The AuthBootstrap instance is built and not kept.
        new AuthBootstrap();
    }

    private void checkInitialize() {
        if (authProvider ==  null) throw new IllegalStateException("init should be invoked first!");
    }

    @Deprecated
    public void login(LoginParam param, Callback<AuthInfo> mCallback) {
        checkInitialize();
        authProvider.login(param, mCallback);
    }

    public void logout() {
        // The provider logs out first, and the LWP session is closed after it.
        checkInitialize();
        authProvider.logout();
        LWP.logout();
    }

    public boolean isLogin() {
        checkInitialize();
        return authProvider.isLogin();
    }

    public AuthInfo latestAuthInfo() {
        // Null-safe so AuthExtension can call it before init; in that case AuthExtension skips
        // setting the user id.
        return authProvider == null ? null : authProvider.latestAuthInfo();
    }

    String getDeviceId() {
        return authProvider == null ? null : authProvider.getDeviceId();
    }

    String getAccessToken() {
        return authProvider == null ? null : authProvider.getAccessToken();
    }

    void subscribe(final String oAuthToken) {
        if (authProvider != null) authProvider.subscribe(oAuthToken);
    }

    void refreshToken() {
        if (authProvider != null) authProvider.refreshToken(null);
    }


    public void autoLogin(long openId){
        checkInitialize();
        authProvider.autoLogin(openId);
    }

    @Deprecated
    public void register(AuthParam param, Callback<AuthInfo> mCallback){
        checkInitialize();
        // register and the AuthParam login both go to authenticate, differing only in the boolean:
        // true registers, false logs in.
        authProvider.authenticate(param, true, mCallback);
    }

    @Deprecated
    public void login(AuthParam param, Callback<AuthInfo> mCallback) {
        checkInitialize();
        authProvider.authenticate(param, false, mCallback);
    }

    @Deprecated
    public void sendLoginSms(SmsParam param, Callback<Void> mCallback) {
        checkInitialize();
        authProvider.sendLoginSms(param, mCallback);
    }

    @Deprecated
    public void loginBySms(SmsParam param, Callback<AuthInfo> mCallback){
        checkInitialize();
        authProvider.loginBySms(param, mCallback);
    }

    /**
     * Overloads are chosen by parameter type at compile time: ALoginParam goes to aLogin,
     * TokenParam to loginByToken, AuthParam to authenticate and LoginParam to login.
     */
    public void login(ALoginParam alogin_param, Callback<AuthInfo> mCallback){
        checkInitialize();
        authProvider.aLogin(alogin_param, mCallback);
    }

    public void setNickname(String nickname) {
        // Unlike most public methods here, this call is silently ignored before init instead of
        // throwing.
        if (authProvider != null) authProvider.setNickname(nickname);
    }

    public void kickout(int deviceCode, String deviceName, Callback<Void> callback) {
        checkInitialize();
        authProvider.kickout(deviceCode, deviceName, callback);
    }

    public void login(TokenParam param, Callback<AuthInfo> mCallback){
        checkInitialize();
        authProvider.loginByToken(param, mCallback);
    }
}
