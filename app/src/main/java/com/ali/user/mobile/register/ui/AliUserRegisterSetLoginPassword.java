/*
 * Last registration step, where the user sets a login password. A click fetches an RSA public key
 * in the background, encrypts the typed password on the UI thread, then sends the register request
 * in the background with the token and RDS data. The reply is handled on the UI thread. On status
 * 200 the screen reports success, may open the nickname web page or the login screen, and closes.
 * On any other status it shows the server memo. The back key and, for one app id, the title back
 * button both go through exitDialog, which may ask for confirmation first.
 */
package com.ali.user.mobile.register.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.ali.user.mobile.app.service.BizServiceManager;
import com.ali.user.mobile.core.config.AppIdConfig;
import com.ali.user.mobile.core.log.AliUserLog;
import com.ali.user.mobile.core.util.SDKDialogHelper;
import com.ali.user.mobile.login.data.RDSWraper;
import com.ali.user.mobile.login.param.LoginParam;
import com.ali.user.mobile.password.PayPasswordImplementActivity;
import com.ali.user.mobile.rpc.RSAKey;
import com.ali.user.mobile.rpc.exception.RpcException;
import com.ali.user.mobile.rpc.safe.Rsa;
import com.ali.user.mobile.security.ui.R;
import com.ali.user.mobile.ui.custom.activity.LoginActivity;
import com.ali.user.mobile.ui.widget.AUTitleBar;
import com.ali.user.mobile.webview.AliUserRegisterWebview_;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alipay.aliusergw.biz.shared.processer.register.vo.RegisterRes;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;
import com.taobao.statistic.TBS;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * 注册--设置登录密码
 */

@EActivity(resName = "alimember_set_pay_password")
public class AliUserRegisterSetLoginPassword extends PayPasswordImplementActivity {
    private String Tag = "AliUserRegisterSetLoginPassword";

    /**
     * Taken from the "opendialog" extra in init; when true, leaving the screen asks the user to
     * confirm first.
     */
    private boolean mIsDialog = false;

    @ViewById(resName = "titleBar")
    protected AUTitleBar mRegisterTitle;

    @ViewById(resName = "accountForApps")
    protected WebView mWebview;

    /**
     * Holds the last encrypted password that afterRsa passed to doRegister.
     */
    private String encryptedKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TBS.Page.enter("Page_setPwd");
    }

    @Override
    public void onClick(View v) {
        TBS.Page.buttonClicked("Button_next");
        // Starts the "Event_RegCost" timing that afterDoRegister ends once a non-null reply
        // arrives.
        TBS.Ext.commitEventBegin("Event_RegCost",null);
        doRsa();
    }

    @AfterViews
    protected void init(){
        mIsDialog = getIntent().getBooleanExtra("opendialog", false);

        // Only for this app id does the title back button route through exitDialog; other apps
        // keep the title bar's own back behaviour.
        if (AppIdConfig.currentAppId().equals("TAOBAO")) {
            mRegisterTitle.setBackButtonListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    exitDialog();
                }
            });
        }
        // Must run after view injection, because it registers mConfirmSettingBtn and mSetPWView
        // from the parent class for RDS observation.
        getRdsInfo();
        mWebview.loadUrl("http://www.marketplace.example/go/rgn/member/logo-android.php");
        // Colour 0 is fully transparent, so the page draws over the activity background.
        mWebview.setBackgroundColor(0);
    }

    private void getRdsInfo(){
        RDSWraper.initPage(this, "", "register", "first");
        // No EditText is registered for observation; only the confirm button and the password view
        // are.
        List<EditText> editViews = new ArrayList<EditText>();
        List<View> views = new ArrayList<View>();
        views.add(mConfirmSettingBtn);
        List<View> setPwdViews = new ArrayList<View>();
        setPwdViews.add(mSetPWView);
        RDSWraper.initObserveViews(editViews, views, setPwdViews);
    }

    private void goLogin(String accoutStr) {
        Intent tIntent = new Intent(AliUserRegisterSetLoginPassword.this,
                LoginActivity.class);
        LoginParam info = new LoginParam();
        // With a null account the intent carries no LoginParam at all.
        if (accoutStr != null) {
            info.loginAccount = accoutStr;
            tIntent.putExtra("key_loginParam", info);
        }

        // CLEAR_TOP together with SINGLE_TOP reuses an existing LoginActivity in the task and
        // closes the screens above it.
        tIntent
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        tIntent
                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(tIntent);
    }

    /**
     * 进行webview跳转.
     */
    private void goNickActivity(String aToken, String aUrl, boolean aNick) {
        Intent tNick = new Intent(AliUserRegisterSetLoginPassword.this, AliUserRegisterWebview_.class);

        Bundle tBundle = new Bundle();

        // Marks the nickname page with hasNext=true before passing it through the "UrlKey" extra.
        tBundle.putString("UrlKey", appendQuery(aUrl, "hasNext", "true"));
        tNick.putExtras(tBundle);
        tNick.putExtra("token", aToken);
        tNick.putExtra("nick", aNick);
        tNick
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        tNick
                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        startActivity(tNick);
    }

    /**
     * Adds one encoded key=value pair. For example, "a?x=1" becomes "a?x=1&hasNext=true", "a"
     * becomes "a?hasNext=true", and "a?" only gains "hasNext=true". The url itself is never
     * encoded.
     */
    public String appendQuery(String url, String key, String value) {
        StringBuilder urlHolder = new StringBuilder(url);
        final char lastChar = getLastChar(url);
        if ('?' == lastChar || '&' == lastChar) {
            //no-op
        } else if (url.contains("?")) {
            urlHolder.append("&");
        } else {
            urlHolder.append("?");
        }
        try {
            urlHolder.append(URLEncoder.encode(key, "UTF-8"));
            urlHolder.append("=");
            urlHolder.append(URLEncoder.encode(value, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            // can not be happened.
        }
        return urlHolder.toString();
    }

    private char getLastChar(String str) {
        // Requires a non-empty string; an empty url throws StringIndexOutOfBoundsException.
        return str.charAt(str.length() - 1);
    }

    @Background
    protected void doRsa() {
        try {
            showProgress("");
            String rsaPulibKey = RSAKey.getRsaPubkey();
            // An empty key stops the flow here, so afterRsa and the register request are never
            // reached.
            if (TextUtils.isEmpty(rsaPulibKey)) {
                dismissProgress();
                throw new IllegalArgumentException("get rsa from server failed!!!");
            }
            afterRsa(rsaPulibKey);
        } catch (RpcException e) {
            // On an RPC failure the progress dialog is closed, a generic error toast appears and
            // SDKDialogHelper handles the exception.
            dismissProgress();
            toast(getResources().getString(R.string.alimember_system_error), 3000);
            SDKDialogHelper.getInstance().rpcExceptionHandler(e);
        }
    }

    /**
     * A null key skips the request and only shows a toast. On that path the progress dialog is
     * closed first.
     */
    @Background
    protected void doRegister(String encryptedKey) {
        try {
            mService = BizServiceManager
                    .getUserRegisterService();
            if (encryptedKey != null){
                // Sends mToken from the parent class with the encrypted password and the RDS and
                // safe data collected for this page.
                RegisterRes tRegister = mService.register(mToken, encryptedKey, RDSWraper.getRdsData(this),RDSWraper.getSafeData(this));
                afterDoRegister(tRegister);
            }else {
                dismissProgress();
                toast(getResources().getString(R.string.alimember_system_error), 3000);
            }

        } catch (RpcException e) {
            dismissProgress();
            SDKDialogHelper.getInstance().rpcExceptionHandler(e);
        }
    }

    @UiThread
    protected void afterRsa(String rsaPulibKey) {
        if (!TextUtils.isEmpty(rsaPulibKey)) {
            // Encrypts the current text of the password input with the server key; the register
            // call then runs on a background thread.
            encryptedKey = Rsa.encrypt(mPaymentPasswordInput.getText().toString(),
                    rsaPulibKey);
            doRegister(encryptedKey);
        }
    }

    @UiThread
    protected void afterDoRegister(RegisterRes tRegister) {
        // Closes the progress dialog in every case; a null reply ends here with no toast or
        // navigation.
        dismissProgress();
        if(tRegister != null){
            Properties propsSec = new Properties();
            // Properties.setProperty rejects null values, so each null becomes an empty string.
            propsSec.setProperty("phone", mobileNo == null ? "" : mobileNo);
            propsSec.setProperty("email", tRegister.mobileNo == null ? "" : tRegister.mobileNo);
            TBS.Ext.commitEventEnd("Event_RegCost",propsSec);
            AliUserLog.d(Tag, tRegister.toString());
            if(tRegister.resultStatus == 200) {
                AppMonitor.Alarm.commitSuccess("Page_RegPassword","regPassword");

                Properties props = new Properties();
                props.setProperty("phone", tRegister.mobileNo == null ? "" : tRegister.mobileNo);
                props.setProperty("email", tRegister.mobileNo == null ? "" : tRegister.mobileNo);
                TBS.Ext.commitEvent("Event_RegSuccess",props);

                // The nickname page opens only when h5Url is non-empty; otherwise the login screen
                // opens with the new account filled in.
                if (AppIdConfig.currentAppId().equals("TAOBAO")) {// 淘宝需要设置昵称
                    if (tRegister.h5Url != null && tRegister.h5Url.length() > 0) {
                        goNickActivity("", tRegister.h5Url, true);
                    } else {
                        goLogin(tRegister.mobileNo);
                    }
                }
                // Every success closes this screen, even when no other screen is opened.
                finish();
            } else {
                Properties propsFailed = new Properties();
                propsFailed.setProperty("errorCode", String.valueOf(tRegister.resultStatus));
                propsFailed.setProperty("phone", mobileNo == null ? "" : mobileNo);
                propsFailed.setProperty("email", tRegister.mobileNo == null ? "" : tRegister.mobileNo);
                TBS.Ext.commitEvent("Event_RegFailed", propsFailed);
                AppMonitor.Alarm.commitFail("Page_RegPassword","regPassword",String.valueOf(tRegister.resultStatus),tRegister.memo==null?"":tRegister.memo);
                // On failure the screen stays open so the user can try again.
                toast(tRegister.memo, 3000);
            }

        }
    }

    @Override
        public boolean onKeyDown(int keyCode, KeyEvent event) {
            // For other keys the parent is still called but its result is ignored, and false is
            // returned; only BACK is consumed.
            if (keyCode != KeyEvent.KEYCODE_BACK) {
                super.onKeyDown(keyCode, event);
            }
            boolean handled = false;
            if (keyCode == KeyEvent.KEYCODE_BACK) { // back
                exitDialog();
                handled = true;
            }
            return handled;
        }

        private void exitDialog() {
            if (mIsDialog) {
                // Choosing yes goes back to the registration start and closes this screen;
                // choosing no has a null listener, so the dialog just closes.
                alert("",
                        getResources().getString(
                                R.string.alimember_webview_back_msg), getResources()
                                .getString(R.string.alimember_yes),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                goRegister();
                                finish();
                            }
                        }, getResources().getString(R.string.alimember_no), null);
            } else {
                finish();
            }

        }

        private void goRegister() {
            // CLEAR_TOP with SINGLE_TOP brings back the existing registration screen and closes
            // the ones above it.
            Intent tIntent = new Intent(this, AliUserRegisterActivity.class);

            tIntent
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            tIntent
                    .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(tIntent);
        }
}
