/*
 * Screen where the user enters a payment password. Once AndroidAnnotations has bound the views by
 * resource name, afterViews reads the token and mobile number from the launching intent and takes
 * the EditText inside the AUInputBox. It then wires the confirm button and opens the keyboard on
 * that field. The subclass PayPasswordImplementActivity_ does the view lookup and calls afterViews
 * after setContentView.
 */
package com.ali.user.mobile.password;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.ali.user.mobile.base.BaseActivity;
import com.ali.user.mobile.register.RegisterConstants;
import com.ali.user.mobile.register.service.UserRegisterService;
import com.ali.user.mobile.ui.widget.AUInputBox;
import com.ali.user.mobile.ui.widget.validator.EditTextHasNullChecker;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.ViewById;

/**
 * Activity where the user sets the payment password.
 */
@EActivity(resName = "alimember_set_pay_password")
public class PayPasswordImplementActivity extends BaseActivity implements View.OnClickListener {
    @ViewById(resName = "set_layout")
    protected LinearLayout mSetPWView;


    @ViewById(resName = "payPasswordInput")
    protected AUInputBox mPaymentPasswordInputBox;
    protected EditText mPaymentPasswordInput;

    @ViewById(resName = "comfirmSetting")
    protected Button mConfirmSettingBtn;

    protected UserRegisterService mService;

    /**
     * Both come from intent extras under RegisterConstants keys, and each is null if the caller
     * did not supply it.
     */
    protected String mToken;
    protected String mobileNo;

    @AfterViews
    protected void afterViews() {
        mToken = getIntent().getStringExtra(RegisterConstants.REGISTER_TOKEN);
        mobileNo = getIntent().getStringExtra(RegisterConstants.REGISTER_MOBILENO);

        // Must be assigned before initViewChains, which registers this field with the checker and
        // attaches the text watcher to it.
        mPaymentPasswordInput = mPaymentPasswordInputBox.getEtContent();

        mConfirmSettingBtn.setOnClickListener(this);

        initViewChains();

        showInputMethodPannel(mPaymentPasswordInput);
    }

    private void initViewChains() {
        // enable the confirm button only when the password input is not empty
        EditTextHasNullChecker chk = new EditTextHasNullChecker();
        chk.addNeedEnabledButton(mConfirmSettingBtn);
        chk.addNeedCheckView(mPaymentPasswordInput);

        mPaymentPasswordInput.addTextChangedListener(chk);
    }

    @Override
    public void onClick(View v) {

    }

}
