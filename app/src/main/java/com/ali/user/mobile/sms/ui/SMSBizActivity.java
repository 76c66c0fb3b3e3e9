/*
 * Drives the screen where the user receives an SMS code for a mobile number taken from the intent
 * and then submits that code for verification. Once views are bound, it keeps the next button
 * disabled while the code box is empty. It then clicks the send button itself, so a code is
 * requested as soon as the screen opens. Sending and verifying run off the UI thread through
 * ClientSMSService. Their results come back on the UI thread, where progress is dismissed and
 * timing and failure events are reported to TBS.
 */
package com.ali.user.mobile.sms.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ali.user.mobile.app.service.BizServiceManager;
import com.ali.user.mobile.base.BaseActivity;
import com.ali.user.mobile.core.dataprovider.DataProviderFactory;
import com.ali.user.mobile.core.util.SDKDialogHelper;
import com.ali.user.mobile.rpc.exception.RpcException;
import com.ali.user.mobile.security.ui.R;
import com.ali.user.mobile.sms.service.ClientSMSService;
import com.ali.user.mobile.ui.widget.AUCheckCodeHorizontalView;
import com.ali.user.mobile.ui.widget.OnSendCallback;
import com.ali.user.mobile.ui.widget.SendResultCallback;
import com.ali.user.mobile.ui.widget.validator.EditTextHasNullChecker;
import com.alipay.aliusergw.biz.shared.processer.sms.SmsGwRes;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;
import com.taobao.statistic.TBS;

import java.util.Properties;

@EActivity(resName = "alimember_smssend")
public class SMSBizActivity extends BaseActivity implements View.OnClickListener {

    @ViewById(resName = "nextStep")
    protected Button mNextStep;

    @ViewById(resName = "smsForMobile")
    protected TextView mSmsMobileTip;

    @ViewById(resName = "checkCodeSend")
    protected AUCheckCodeHorizontalView mCheckCodeView;

    protected EditText mCheckCodeInputBox;

    protected EditTextHasNullChecker hasNullChecker;

    protected ClientSMSService mClientSMSService;

    protected String mobileNo;

    /**
     * Whether the page was opened for an enterprise account.
     */
    protected Boolean isAlibabaCompany;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        TBS.Page.enter("Page_phoneMessage");

        mClientSMSService = BizServiceManager.getClientSMSService();
        // Defaults to false when the intent lacks the extra.
        isAlibabaCompany = getIntent().getBooleanExtra("CBU_ENTERPRISE", false);

    }

    @AfterViews
    protected void afterViews() {

        // The number comes only from the intent; it is shown in the tip text and reused for the
        // send request, the verify request and the failure reports.
        mobileNo = getIntent().getStringExtra("mobileForSms");
        mSmsMobileTip.setText(getResources().getString(R.string.alimember_smsForMobileTip,
            mobileNo));

        // Must be fetched before initViewChains, which registers the null checker on this box.
        mCheckCodeInputBox = mCheckCodeView.getInputBox().getEtContent();

        initViewChains();
        initViewListeners();
        // This click fires the send callback that initViewListeners installs, so it must come
        // after that call; the first code is requested without the user tapping.
        mCheckCodeView.getSendCodeButton().performClick();
        showInputMethodPannel(mCheckCodeInputBox);
    }

    private void initViewChains() {

        hasNullChecker = new EditTextHasNullChecker();
        hasNullChecker.addNeedEnabledButton(mNextStep);
        hasNullChecker.addNeedCheckView(mCheckCodeInputBox);
        mCheckCodeInputBox.addTextChangedListener(hasNullChecker);

    }

    private void initViewListeners() {

        mNextStep.setOnClickListener(this);

        mCheckCodeView.setOnSendCallback(new OnSendCallback() {

            @Override
            public void onSend(SendResultCallback resultCallback) {

                // An empty type is passed here, and sendSmsInBackground adds an empty token and a
                // null registerFrom, so this request carries no extra parameters.
                showProgress("");
                sendSmsInBackground(mobileNo, "", resultCallback);
            }
        });
    }

    @Background
    protected void sendSmsInBackground(String mobile, String type, SendResultCallback resultCallback) {

        try {
            // The timing started here is ended in afterSendSms, which runs both for a normal
            // response and, with a null result, after an RpcException.
            TBS.Ext.commitEventBegin("Event_PhoneMsgGetCost", null);
            SmsGwRes smsGwRes = mClientSMSService.sendSms("",
                mobile, type, null);
            afterSendSms(smsGwRes, resultCallback);
        } catch (RpcException e) {
            dismissProgress();
            afterSendSms(null, resultCallback);
            SDKDialogHelper.getInstance().rpcExceptionHandler(e);
        }
    }

    @UiThread
    protected void afterSendSms(SmsGwRes smsGwRes, SendResultCallback resultCallback) {

        dismissProgress();
        resultCallback.onSuccess();
        Properties prop = new Properties();
        prop.setProperty("appName", DataProviderFactory.getDataProvider().getAppId());
        TBS.Ext.commitEventEnd("Event_PhoneMsgGetCost", prop);
        // A null result marks the RPC exception path; in that case the error code is reported as
        // an empty string.
        if (smsGwRes == null || !smsGwRes.success) {
            Properties prop_er = new Properties();
            prop_er.setProperty("phone", mobileNo == null ? "" : mobileNo);
            prop_er.setProperty("errorCode", smsGwRes == null ? "" : smsGwRes.code);
            prop_er.setProperty("appName",
                DataProviderFactory.getDataProvider().getAppId());
            TBS.Ext.commitEvent("Event_PhoneMsgGetFail", prop_er);
            resultCallback.onFail();
        }
    }

    @Override
    public void onClick(View v) {

        int currentViewId = v.getId();

        // Only the next button is registered with this listener, in initViewListeners.
        if (currentViewId == R.id.nextStep) {
            // The null checker keeps this button disabled while the code box is empty, so a click
            // always has some typed text to send.
            showProgress("");
            TBS.Page.buttonClicked("Button_next");
            // This timing is ended in afterVerifySms together with the appName property.
            TBS.Ext.commitEventBegin("Event_PhoneMsgAuthSCost", null);
            // Passes the mobile number and the code typed in the input box.
            verifySms(mobileNo, mCheckCodeInputBox.getText().toString());
        }
    }

    @Background
    protected void verifySms(String mobile, String ackCode) {

        try {
            SmsGwRes smsGwRes = mClientSMSService
                .verifySms(mobile, ackCode, null);
            afterVerifySms(smsGwRes);
        } catch (RpcException e) {
            dismissProgress();
            SDKDialogHelper.getInstance().rpcExceptionHandler(e);

        }

    }

    @UiThread
    protected void afterVerifySms(SmsGwRes smsGwRes) {

        dismissProgress();
        Properties prop = new Properties();
        prop.setProperty("appName", DataProviderFactory.getDataProvider().getAppId());
        TBS.Ext.commitEventEnd("Event_PhoneMsgAuthSCost", prop);
        // Uses the same failure report as afterSendSms, but under the authentication failure
        // event.
        if (smsGwRes == null || !smsGwRes.success) {
            Properties prop_er = new Properties();
            prop_er.setProperty("phone", mobileNo == null ? "" : mobileNo);
            prop_er.setProperty("errorCode", smsGwRes == null ? "" : smsGwRes.code);
            prop_er.setProperty("appName",
                DataProviderFactory.getDataProvider().getAppId());
            TBS.Ext.commitEvent("Event_PhoneMsgAuthFail", prop_er);

        }

    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        // Stops the check-code view's timer when the screen is destroyed.
        mCheckCodeView.stopTimer();
    }

}
