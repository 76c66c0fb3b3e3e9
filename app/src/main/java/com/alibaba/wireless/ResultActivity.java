/*
 * Receives the outcome of a single sign-on or Alipay authorisation login. onCreate registers two
 * broadcast receivers that finish the activity on login success, failure, network error or web
 * view cancel. It then hands the launching intent to SsoLogin, passing this activity, which
 * implements both ILoginListener and IAlipayAuthEventHandler. Success callbacks pass objects to
 * CoordinatorWrapper.execute instead of finishing, while failure and cancel callbacks finish at
 * once. onDestroy removes both receivers, and onResume and onPause report the page to UTLog. Each
 * method first offers its call to the ISurgeon in $surgeonFlag.
 */
package com.alibaba.wireless;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.SpannableString;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.common.api.AliUserLogin;
import com.ali.user.mobile.common.api.LoginApprearanceExtensions;
import com.ali.user.mobile.coordinator.CoordinatorWrapper;
import com.ali.user.mobile.helper.ActivityUIHelper;
import com.ali.user.mobile.helper.IDialogHelper;
import com.ali.user.mobile.log.LongLifeCycleUserTrack;
import com.ali.user.mobile.log.UserTrackAdapter;
import com.ali.user.mobile.model.LoginParam;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.adapter.ReceiverAdapter;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.ToastUtils;
import com.alipay.auth.mobile.api.IAlipayAuthEventHandler;
import com.taobao.android.m;
import com.taobao.android.n;
import com.taobao.android.p;
import com.taobao.android.sso.v2.launch.ILoginListener;
import com.taobao.android.sso.v2.launch.SsoLogin;
import com.taobao.android.sso.v2.launch.exception.SSOException;
import com.taobao.android.sso.v2.launch.model.ISsoRemoteParam;
import com.taobao.login4android.broadcast.LoginAction;
import com.taobao.login4android.session.SessionManager;

import logging.GlobalFlags;

import java.util.Map;

public class ResultActivity extends Activity implements ILoginListener, IAlipayAuthEventHandler {

    private static transient ISurgeon $surgeonFlag;
    private static final String NEW_LINE = "\n";
    private static final String Tag = "Login.ResultActivity";
    /**
     * This receiver is registered through ReceiverAdapter for the two LoginAction broadcasts. It
     * stays null if onCreate was answered by surgeon dispatch, which is why onDestroy checks it.
     */
    private BroadcastReceiver mLogin2Receiver;
    /**
     * This receiver is registered with LocalBroadcastManager for the four user SDK action strings,
     * so it only hears broadcasts sent within this app's process.
     */
    private BroadcastReceiver mLoginReceiver;
    TextView refreshInfo;

    /**
     * Builds a multi-line summary of the current session from SessionManager: a validity line,
     * then sid, nick, userId and headPicLink. The summary is shown in the refreshInfo view, which
     * must be assigned before this runs.
     */
    private void refreshInfo() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            iSurgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        StringBuffer stringBuffer = new StringBuffer();
        SessionManager sessionManager = SessionManager.getInstance(DataProviderFactory.getApplicationContext());
        StringBuffer append = stringBuffer.append(sessionManager.checkSessionValid() ? "session有效" : "session无效").append(NEW_LINE).append("sid=");
        append.append(sessionManager.getSid()).append(NEW_LINE);
        append.append("nick=").append(sessionManager.getNick()).append(NEW_LINE);
        append.append("userId=").append(sessionManager.getUserId()).append(NEW_LINE);
        append.append("headPicLink=").append(sessionManager.getHeadPicLink()).append(NEW_LINE);
        SpannableString spannableString = new SpannableString(append);
        this.refreshInfo.setText(spannableString);
    }

    @Override // com.alipay.auth.mobile.api.IAlipayAuthEventHandler
    public void alipayAuthDidCancel() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "8")) {
            iSurgeon.surgeon$dispatch("8", new Object[]{this});
        } else {
            // Cancel and failure from Alipay both just close the activity.
            finish();
        }
    }

    @Override // com.alipay.auth.mobile.api.IAlipayAuthEventHandler
    public void alipayAuthFailure() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "9")) {
            iSurgeon.surgeon$dispatch("9", new Object[]{this});
        } else {
            finish();
        }
    }

    @Override // com.alipay.auth.mobile.api.IAlipayAuthEventHandler
    public void alipayAuthSuccess(String str) {
        IDialogHelper iDialogHelper;
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "7")) {
            iSurgeon.surgeon$dispatch("7", new Object[]{this, str});
            return;
        }
        // The Alipay SSO key comes from the data provider and is passed along with the auth code
        // to the object queued below.
        String alipaySsoDesKey = DataProviderFactory.getDataProvider().getAlipaySsoDesKey();
        UserTrackAdapter.sendUT("Alipay_AuthCode_Login");
        LoginApprearanceExtensions loginApprearanceExtensions = AliUserLogin.mAppreanceExtentions;
        // A dialog helper class from the appearance extensions is instantiated by reflection. When
        // none is configured, or creating it throws anything, an ActivityUIHelper tied to this
        // activity is used instead, so a helper is always present.
        if (loginApprearanceExtensions == null || loginApprearanceExtensions.getDialogHelper() == null) {
            iDialogHelper = new ActivityUIHelper(this);
        } else {
            try {
                iDialogHelper = (IDialogHelper) AliUserLogin.mAppreanceExtentions.getDialogHelper().newInstance();
            } catch (Throwable th) {
                th.printStackTrace();
                iDialogHelper = new ActivityUIHelper(this);
            }
        }
        // Queues an m built from the helper, this activity, the page name Page_Account_Extend, the
        // auth code and the key on a new CoordinatorWrapper. The activity is not finished here.
        new CoordinatorWrapper<>().execute(new m(iDialogHelper, this, "Page_Account_Extend", str, alipaySsoDesKey));
    }

    @Override // android.app.Activity
    public void onActivityResult(int i, int i2, Intent intent) {
        LoginParam loginParam;
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "12")) {
            iSurgeon.surgeon$dispatch("12", new Object[]{this, Integer.valueOf(i), Integer.valueOf(i2), intent});
            return;
        }
        // Only request code 257 with result 258 or 0 is handled. Other results are ignored, as is
        // a missing intent or a missing loginParam extra.
        if (i == 257 && (i2 == 258 || i2 == 0)) {
            if (intent == null || (loginParam = (LoginParam) intent.getSerializableExtra("loginParam")) == null) {
                return;
            }
            Map<String, String> externParams = loginParam.externParams;
            // The login continues only when externParams maps _ap_action to continueLogin; a null
            // map or any other value does nothing.
            if (externParams != null && "continueLogin".equals(externParams.get("_ap_action"))) {
                new CoordinatorWrapper<>().execute(new p(this, loginParam));
            }
        }
    }

    @Override // android.app.Activity
    public void onCreate(Bundle bundle) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{this, bundle});
            return;
        }
        super.onCreate(bundle);
        this.mLoginReceiver = new BroadcastReceiver() { // from class: com.alibaba.wireless.ResultActivity.1

            // Each receiver has its own ISurgeon field, so its onReceive can be dispatched
            // separately from the activity's methods.
            private static transient ISurgeon $surgeonFlag;

            @Override // android.content.BroadcastReceiver
            public void onReceive(Context context, Intent intent) {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "1")) {
                    iSurgeon.surgeon$dispatch("1", new Object[]{this, context, intent});
                    return;
                }
                // In debuggable builds, every received action is shown as a toast before it is
                // matched.
                if (GlobalFlags.isDebuggable()) {
                    ToastUtils.showToast(0, "Action : " + intent.getAction(), false);
                }
                // Success and failure both finish the activity, and the second chain below is
                // tested independently of this one.
                if (LoginAction.NOTIFY_LOGIN_SUCCESS.name().equals(intent.getAction())) {
                    ResultActivity.this.finish();
                } else if (LoginAction.NOTIFY_LOGIN_FAILED.name().equals(intent.getAction())) {
                    ResultActivity.this.finish();
                }
                if ("com.ali.user.sdk.login.SUCCESS".equals(intent.getAction())) {
                    ResultActivity.this.finish();
                } else if ("com.ali.user.sdk.login.FAIL".equals(intent.getAction())) {
                    ResultActivity.this.finish();
                } else if ("com.ali.user.sdk.login.NETWORK_ERROR".equals(intent.getAction())) {
                    ResultActivity.this.finish();
                } else if ("com.ali.user.sdk.webview.cancel".equals(intent.getAction())) {
                    ResultActivity.this.finish();
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(LoginAction.NOTIFY_LOGIN_SUCCESS.name());
        intentFilter.addAction(LoginAction.NOTIFY_LOGIN_FAILED.name());
        ReceiverAdapter.registerReceiver(this, this.mLoginReceiver, intentFilter);
        this.mLogin2Receiver = new BroadcastReceiver() { // from class: com.alibaba.wireless.ResultActivity.2

            private static transient ISurgeon $surgeonFlag;

            @Override // android.content.BroadcastReceiver
            public void onReceive(Context context, Intent intent) {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "1")) {
                    iSurgeon.surgeon$dispatch("1", new Object[]{this, context, intent});
                    return;
                }
                if (GlobalFlags.isDebuggable()) {
                    ToastUtils.showToast(0, "Action : " + intent.getAction(), false);
                }
                if ("com.ali.user.sdk.login.SUCCESS".equals(intent.getAction())) {
                    ResultActivity.this.finish();
                } else if ("com.ali.user.sdk.login.FAIL".equals(intent.getAction())) {
                    ResultActivity.this.finish();
                } else if ("com.ali.user.sdk.login.NETWORK_ERROR".equals(intent.getAction())) {
                    ResultActivity.this.finish();
                } else if ("com.ali.user.sdk.webview.cancel".equals(intent.getAction())) {
                    ResultActivity.this.finish();
                }
            }
        };
        IntentFilter intentFilter2 = new IntentFilter();
        intentFilter2.addAction("com.ali.user.sdk.login.SUCCESS");
        intentFilter2.addAction("com.ali.user.sdk.login.FAIL");
        intentFilter2.addAction("com.ali.user.sdk.login.NETWORK_ERROR");
        intentFilter2.addAction("com.ali.user.sdk.webview.cancel");
        // This receiver is registered on the application context's LocalBroadcastManager, the same
        // one that onDestroy unregisters from.
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(this.mLogin2Receiver, intentFilter2);
        try {
            // An Alipay authorisation callback is handled with this activity as the
            // IAlipayAuthEventHandler, and any other intent goes to handleResultIntent together
            // with this activity. Exceptions are only printed, which leaves the activity open.
            if (SsoLogin.isAlipayAuthCallBack(getIntent())) {
                SsoLogin.handleAlipaySSOIntent(getIntent(), this);
            } else {
                SsoLogin.handleResultIntent(this, getIntent());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override // android.app.Activity
    public void onDestroy() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "6")) {
            iSurgeon.surgeon$dispatch("6", new Object[]{this});
            return;
        }
        super.onDestroy();
        // This guards the case where onCreate was answered by surgeon dispatch and no receiver was
        // created.
        if (this.mLoginReceiver != null) {
            unregisterReceiver(this.mLoginReceiver);
        }
        if (this.mLogin2Receiver != null) {
            // The local receiver must be removed from LocalBroadcastManager, since it was never
            // registered with the activity itself.
            LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(this.mLogin2Receiver);
        }
    }

    @Override // com.taobao.android.sso.v2.launch.ILoginListener
    public void onFail(SSOException sSOException) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "11")) {
            iSurgeon.surgeon$dispatch("11", new Object[]{this, sSOException});
        } else {
            // An SSO failure simply closes the activity, with no message shown.
            finish();
        }
    }

    @Override // android.app.Activity
    public void onNewIntent(Intent intent) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            iSurgeon.surgeon$dispatch("3", new Object[]{this, intent});
            return;
        }
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this new intent. Unlike in onCreate, the
        // intent is not checked for an Alipay callback and always goes to handleResultIntent.
        setIntent(intent);
        try {
            SsoLogin.handleResultIntent(this, intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override // android.app.Activity
    public void onPause() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "5")) {
            iSurgeon.surgeon$dispatch("5", new Object[]{this});
            return;
        }
        super.onPause();
        // This is paired with pageEnter in onResume, so each time the page is shown its entry and
        // exit are both reported.
        UTLog.pageLeave(this);
    }

    @Override // android.app.Activity
    public void onResume() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
            iSurgeon.surgeon$dispatch("4", new Object[]{this});
            return;
        }
        super.onResume();
        // The page is reported to UTLog under the name Result.
        UTLog.pageEnter(this, "Result");
    }

    @Override // com.taobao.android.sso.v2.launch.ILoginListener
    public void onSuccess(Intent intent) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "10")) {
            iSurgeon.surgeon$dispatch("10", new Object[]{this, intent});
            return;
        }
        Bundle extras = intent.getExtras();
        // The remote parameter object is read before the result check and passed on together with
        // the extras.
        ISsoRemoteParam ssoRemoteParam = SsoLogin.getSsoRemoteParam();
        if (extras != null) {
            // A missing applySSOTokenResult reads as 0, so only an explicit 500 queues an n on a
            // CoordinatorWrapper and sets the Taobao_AuthCode_Login result scene. Any other value,
            // or no extras at all, leaves the activity open with nothing done.
            int i = extras.getInt("applySSOTokenResult", 0);
            if (i == 500) {
                new CoordinatorWrapper<>().execute(new n(this, extras, ssoRemoteParam));
                LongLifeCycleUserTrack.setResultScene("Taobao_AuthCode_Login");
            }
        }
    }
}
