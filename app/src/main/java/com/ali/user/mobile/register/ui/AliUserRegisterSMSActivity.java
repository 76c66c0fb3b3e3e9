/*
 * Runs the SMS step of registration. It sends a code to the mobile number using a token taken from
 * the launching intent, then verifies the code the user types in. Depending on the verify result
 * it opens a web page, opens the password screen or shows the server message. mToken is assigned
 * only in sendSmsInBackground and read in verifySms, so a send must happen before a verify carries
 * a token. Timing events are begun before each call and ended in the matching after-method, and
 * failures are reported as separate events.
 */
package com.ali.user.mobile.register.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ali.user.mobile.app.service.BizServiceManager;
import com.ali.user.mobile.core.config.AppIdConfig;
import com.ali.user.mobile.core.dataprovider.DataProviderFactory;
import com.ali.user.mobile.core.log.AliUserLog;
import com.ali.user.mobile.core.util.SDKDialogHelper;
import com.ali.user.mobile.register.service.UserRegisterService;
import com.ali.user.mobile.rpc.exception.RpcException;
import com.ali.user.mobile.security.ui.R;
import com.ali.user.mobile.sms.ui.SMSBizActivity;
import com.ali.user.mobile.ui.widget.AUTitleBar;
import com.ali.user.mobile.ui.widget.SendResultCallback;
import com.ali.user.mobile.webview.AliUserRegisterWebview_;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alipay.aliusergw.biz.shared.processer.register.vo.RegStatusRes;
import com.alipay.aliusergw.biz.shared.processer.sms.SmsGwRes;
import com.alipay.android.monitor.log.BehaviourIdEnum;
import com.alipay.android.monitor.log.LogAgent;
import com.alipay.android.monitor.log.LogItem;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;
import com.taobao.statistic.TBS;

import java.util.Properties;

@EActivity(resName = "alimember_smssend")
public class AliUserRegisterSMSActivity extends SMSBizActivity {
    /**
     * Log tag used when the returned h5Url is written to the log.
     */
    private String Tag = "AliUserRegisterSMSActivity";
    @ViewById(resName = "smssend_title")
    protected AUTitleBar mRegisterTitle;
    protected UserRegisterService mService;
    private String mToken;
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The flag is set before super.onCreate, so it is already in place while the parent's
        // onCreate runs.
        isLoginObserver = true;
        super.onCreate(savedInstanceState);
        TBS.Page.enter("Page_inputPhoneMsg");
        // Kept so afterVerifySms can build its web-view intent.
        context = this;
    }

    @AfterViews
    protected void initBackTitle(){
        // Only the "TAOBAO" app id gets a back button that closes this screen. Other apps keep the
        // title bar's default behaviour.
        if(AppIdConfig.currentAppId().equals("TAOBAO")) {
            mRegisterTitle.setBackButtonListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AliUserRegisterSMSActivity.this.finish();
                }
            });
        }
    }

    @Override
    protected void sendSmsInBackground(String mobile, String type, SendResultCallback resultCallback) {
        try {
            TBS.Ext.commitEventBegin("Event_PhoneMsgGetCost", null);
            // The token is re-read from the intent on every send and kept for the later verify
            // call.
            mToken = getIntent().getStringExtra("token");
            String registerFrom = null;
            // registerFrom stays null unless the enterprise flag is set, and the same rule is
            // repeated in verifySms.
            if (isAlibabaCompany == true) {
                registerFrom = "CBU_ENTERPRISE";
            }
            SmsGwRes smsGwRes =  mClientSMSService.sendSms(mToken, mobile, "register", registerFrom);
            afterSendSms(smsGwRes, resultCallback);
        } catch (RpcException e) {
            dismissProgress();
            // Passing null sends the failure path through the normal handler, so the timing event
            // is still ended and the callback's onFail fires before the error dialog.
            afterSendSms(null, resultCallback);
            SDKDialogHelper.getInstance().rpcExceptionHandler(e);
        }
    }


    @Override
    protected void afterSendSms(SmsGwRes smsGwRes, SendResultCallback resultCallback) {
        dismissProgress();
        Properties props = new Properties();
        // The app id falls back to "TAOBAO" when the data provider returns null, so the property
        // is never set to null.
        String appId = DataProviderFactory.getDataProvider().getAppId() == null ? "TAOBAO" : DataProviderFactory.getDataProvider().getAppId();
        props.setProperty("appName", appId);
        TBS.Ext.commitEventEnd("Event_PhoneMsgGetCost", props);
        if (smsGwRes != null && smsGwRes.success) {
            resultCallback.onSuccess();
        } else {
            // A server message exists only when a response came back. For the null response from
            // an RpcException, the fail event gets an empty errorCode instead.
            if(smsGwRes!=null) {
                toast(smsGwRes.msg, 3000);
            }
            Properties props1 = new Properties();
            props1.setProperty("phone",mobileNo==null?"":mobileNo);
            props1.setProperty("errorCode",smsGwRes==null?"":smsGwRes.code);
            props1.setProperty("appName", appId);
            TBS.Ext.commitEvent("Event_PhoneMsgGetFail",props1);
            resultCallback.onFail();
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Only the next-step button is handled; clicks on other views are ignored here.
        if (viewId == R.id.nextStep) {
            LogItem logItem = new LogItem();
            logItem.behaviourIdEnum = BehaviourIdEnum.CLICKED;
            logItem.viewID = "registerCodeInputView";
            logItem.seed = "next";
            LogAgent.writeLog(this,logItem);
            // The progress shown here is dismissed either in afterVerifySms or in verifySms's
            // exception handler.
            showProgress("");
            TBS.Page.buttonClicked("Button_next");
            TBS.Ext.commitEventBegin("Event_PhoneMsgAuthSCost",null);
            verifySms(mCheckCodeInputBox.getText().toString());
        }
    }

    /**
     * Runs off the UI thread. It hands the response to afterVerifySms, which is marked to run back
     * on the UI thread.
     */
    @Background
    protected void verifySms(String code) {
        try {
            mService = BizServiceManager.getUserRegisterService();
            String registerFrom = null;
            if (isAlibabaCompany == true) {
                registerFrom = "CBU_ENTERPRISE";
            }
            RegStatusRes smsGwRes = mService.verifySMSandMobileStatus(mToken, code,registerFrom);
            afterVerifySms(smsGwRes);
        } catch (RpcException e) {
            dismissProgress();
            SDKDialogHelper.getInstance().rpcExceptionHandler(e);
        }
    }

    @UiThread
    protected void afterVerifySms(RegStatusRes smsGwRes) {
        dismissProgress();
        // A null response only removes the progress indicator; no event is recorded and nothing is
        // shown.
        if (smsGwRes != null) {
            Properties props = new Properties();
            props.setProperty("appName", DataProviderFactory.getDataProvider().getAppId());
            TBS.Ext.commitEventEnd("Event_PhoneMsgAuthSCost",props);
            // Only resultStatus 3006 takes the success path. With 3006 and a non-null h5Url the
            // web view opens; with 3006 and a null h5Url the password screen opens with the
            // response's token.
            if (smsGwRes.resultStatus == 3006) {
                AppMonitor.Alarm.commitSuccess("Page_RegSmsVerify","regSmsVerify");
                Properties props1 = new Properties();
                props1.setProperty("phone",mobileNo==null?"":mobileNo);
                TBS.Ext.commitEvent("Event_RegPhoneAuthSuccess",props1);
                if(smsGwRes.h5Url!=null) {
                    AliUserLog.e(Tag, smsGwRes.h5Url);
                    Intent intent = new Intent(context, AliUserRegisterWebview_.class);
                    intent.putExtra("UrlKey", smsGwRes.h5Url);
                    startActivity(intent);
                }else{
                    goSetPasswordActivity(smsGwRes.token);
                }
            } else {
                Properties props1 = new Properties();
                props1.setProperty("phone",mobileNo==null?"":mobileNo);
                props1.setProperty("errorCode",String.valueOf(smsGwRes.resultStatus));
                props1.setProperty("appName", DataProviderFactory.getDataProvider().getAppId());
                TBS.Ext.commitEvent("Event_PhoneMsgAuthFail",props1);
                AppMonitor.Alarm.commitFail("Page_RegSmsVerify", "regSmsVerify", String.valueOf(smsGwRes.resultStatus), smsGwRes.memo == null ? "" : smsGwRes.memo);
                // Among failures, only actionType "H5" opens the web view with the response's
                // token and URL. For example, status 4001 with a null actionType just shows memo
                // for three seconds.
                if("H5".equals(smsGwRes.actionType)) {
                    TBS.Ext.commitEvent("Event_PhoneExist",props1);
                    goEmailRegisterActivity(smsGwRes.token, smsGwRes.h5Url);
                }else{
                    toast(smsGwRes.memo, 3000);
                }
            }
        }
    }

    /**
     * Passes on the token from the verify response, not mToken, together with the mobile number
     * and the dialog flag set to false.
     */
    private void goSetPasswordActivity(String token) {
        Intent tPassword = new Intent(this, AliUserRegisterSetLoginPassword_.class);
        tPassword.putExtra("token", token);
        tPassword.putExtra("opendialog",false);
        tPassword.putExtra("mobileno",mobileNo);
        startActivity(tPassword);
    }

    private void goEmailRegisterActivity(String token,String url) {

        // The URL goes in through a Bundle and the token as a direct extra, and both end up in the
        // same intent extras.
        Intent tPassword = new Intent(this,AliUserRegisterWebview_.class);
        Bundle tBundle = new Bundle();
        tBundle.putString("UrlKey", url);
        tPassword.putExtras(tBundle);
        tPassword.putExtra("token", token);
        startActivity(tPassword);
    }
}
