/*
 * Logs the user out in two parts: a fire-and-forget server logout request and a local wipe of
 * stored login and session data. logoutFrom runs both on an AsyncTask worker thread. Afterwards,
 * on the main thread, it fires the change callback and reopens the login page. The isNotifyLogout
 * flag, guarded by the synchronized logoutClean, lets the local wipe run once per pass.
 * sendBroadcast is a separate helper that announces a LoginAction to receivers inside this app
 * only.
 */
package com.alibaba.wireless.common.user.mobile.logut;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.ali.user.mobile.common.api.AliUserLogin;
import com.ali.user.mobile.core.dataprovider.DataProviderFactory;
import com.ali.user.mobile.core.info.AppInfo;
import com.taobao.login4android.broadcast.LoginAction;
import com.alibaba.wireless.common.user.mobile.data.b2b.B2BCallback;
import com.alibaba.wireless.common.user.mobile.logut.mtop.ComTaobaoMtopLoginLogoutRequest;
import com.taobao.login4android.session.SessionManager;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.user.LoginStorage;

import mtopsdk.mtop.intf.Mtop;

public class LogoutBusiness {
    public static final String TAG = "LogoutBusiness";
    /**
     * Set to true once local data has been cleared. logoutFrom resets it before each cleanup so
     * that every logout pass clears again.
     */
    private boolean isNotifyLogout = false;

    public void logoutFrom(final Context context) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                //退出服务端
                logout();
                isNotifyLogout = false;
                logoutClean();
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                // Runs on the main thread after cleanup, so listeners see the change only once the
                // local session is already gone.
                B2BCallback.getInstance().invoke("com.ali.user.sdk.login.CHANGE");
                // A null context still clears data and notifies listeners but skips opening the
                // login page.
                if (context != null) {
                    AliUserLogin aliUserLogin = new AliUserLogin();
                    aliUserLogin.openLoginPage(context);
                }
            }
        }.execute();
    }

    private void logout() {
        try {
            ComTaobaoMtopLoginLogoutRequest request = new ComTaobaoMtopLoginLogoutRequest();
            // The device umid travels with the logout request as its umidToken.
            request.setUmidToken(AppInfo.getInstance().getUmid());
            Mtop.instance(DataProviderFactory.getApplicationContext()).build(request,
                    DataProviderFactory.getDataProvider().getTTID())
                    .setBizId(94)
                    .asyncRequest();

        } catch (Exception e) {
            Log.e(TAG, "logout from server failed.");
            e.printStackTrace();
        }
    }

    private synchronized void logoutClean() {
        if (!isNotifyLogout) {
            clearLoginInfo();
            isNotifyLogout = true;
        }
    }

    /**
     * Clears both stores: the app-level LoginStorage (sid, then the rest) and the SDK
     * SessionManager (SSO token, auto-login data, session info).
     */
    public void clearLoginInfo() {
        LoginStorage.getInstance().setSid(null);
        LoginStorage.getInstance().clearStore();

        SessionManager sessionManager = SessionManager.getInstance(DataProviderFactory.getApplicationContext());
        sessionManager.setSsoToken(null);
        sessionManager.clearAutoLoginInfo();
        sessionManager.clearSessionInfo();
    }


    public void sendBroadcast(LoginAction action) {
        // Same as the two-argument form with showToast false.
        sendBroadcast(action, false);
    }

    public void sendBroadcast(LoginAction action, boolean showToast) {
        // A null action sends nothing.
        if (null != action) {
            Intent intent = new Intent();
            intent.setAction(action.name());
            // Limiting the intent to this app's package keeps other apps from receiving it.
            intent.setPackage(DataProviderFactory.getApplicationContext().getPackageName());
            intent.putExtra("showToast", showToast);
            DataProviderFactory.getApplicationContext().sendBroadcast(intent);
        }
    }
}
