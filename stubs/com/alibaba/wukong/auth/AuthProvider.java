// Stand-in for the IM SDK class AuthProvider (com.alibaba.wukong.auth.AuthProvider): the sign-in to the IM server. There is no IM server here: nobody is signed in, each sign-in, SMS or kick-out request fails as the link answers (network unavailable), and the device id is made once and kept in the app's preferences.
package com.alibaba.wukong.auth;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.wukong.Callback;
import com.selrovel.protocol.core.Constants;

import java.util.UUID;

public class AuthProvider {
    private static final String PREFS = "wk_auth";
    private static final String KEY_DEVICE_ID = "device_id";

    private final Context context;
    private volatile AuthInfo latestAuthInfo;
    private volatile String accessToken;
    private volatile String nickname;

    public AuthProvider(Context context) {
        this.context = context;
    }

    private static <T> void unavailable(Callback<T> callback) {
        if (callback != null) {
            callback.onException(String.valueOf(Constants.Status.NETWORK_UNAVAILABLE.code),
                    Constants.Status.NETWORK_UNAVAILABLE.name());
        }
    }

    public void login(LoginParam param, Callback<AuthInfo> callback) {
        unavailable(callback);
    }

    public void authenticate(AuthParam param, boolean register, Callback<AuthInfo> callback) {
        unavailable(callback);
    }

    public void sendLoginSms(SmsParam param, Callback<Void> callback) {
        unavailable(callback);
    }

    public void loginBySms(SmsParam param, Callback<AuthInfo> callback) {
        unavailable(callback);
    }

    public void aLogin(ALoginParam param, Callback<AuthInfo> callback) {
        unavailable(callback);
    }

    public void loginByToken(TokenParam param, Callback<AuthInfo> callback) {
        unavailable(callback);
    }

    public void kickout(int deviceCode, String deviceName, Callback<Void> callback) {
        unavailable(callback);
    }

    public void refreshToken(Callback<AuthInfo> callback) {
        unavailable(callback);
    }

    /** Signs in again with the session kept for the open id; none is kept here, so nothing happens. */
    public void autoLogin(long openId) {
    }

    /** Ends the session: its auth info and token are dropped. */
    public void logout() {
        latestAuthInfo = null;
        accessToken = null;
    }

    public boolean isLogin() {
        return latestAuthInfo != null && accessToken != null;
    }

    public AuthInfo latestAuthInfo() {
        return latestAuthInfo;
    }

    public String getAccessToken() {
        return accessToken;
    }

    /** Subscribes the session's pushes with the token; with no link there is nothing to subscribe to. */
    public void subscribe(String token) {
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    /** This device's id on the IM server, made once and kept. */
    public synchronized String getDeviceId() {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString(KEY_DEVICE_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_DEVICE_ID, id).apply();
        }
        return id;
    }
}
