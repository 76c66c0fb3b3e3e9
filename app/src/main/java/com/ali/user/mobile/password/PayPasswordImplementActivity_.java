/*
 * Concrete activity to launch for the payment password screen. onCreate inflates the layout, and
 * each setContentView overload then looks up the three views by id and calls afterViews, so the
 * superclass fields are set before its logic uses them. IntentBuilder_ builds an intent aimed at
 * this class and starts it, with or without a result request.
 */
package com.ali.user.mobile.password;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.ali.user.mobile.security.ui.R;
import com.ali.user.mobile.ui.widget.AUInputBox;

public final class PayPasswordImplementActivity_
    extends PayPasswordImplementActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ has an empty body, so nothing changes before super.onCreate.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alimember_set_pay_password);
    }

    private void init_(Bundle savedInstanceState) {
    }


    /**
     * The fields are filled from the inflated layout before afterViews runs, because afterViews
     * dereferences mPaymentPasswordInputBox and mConfirmSettingBtn.
     */
    private void afterSetContentView_() {
        mConfirmSettingBtn = ((Button) findViewById(R.id.comfirmSetting));
        mSetPWView = ((LinearLayout) findViewById(R.id.set_layout));
        mPaymentPasswordInputBox = ((AUInputBox) findViewById(R.id.payPasswordInput));
        afterViews();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        afterSetContentView_();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        afterSetContentView_();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        afterSetContentView_();
    }

    public static PayPasswordImplementActivity_.IntentBuilder_ intent(Context context) {
        return new PayPasswordImplementActivity_.IntentBuilder_(context);
    }

    public static class IntentBuilder_ {

        private Context context_;
        private final Intent intent_;

        public IntentBuilder_(Context context) {
            context_ = context;
            // Targets this class rather than the superclass, so the started activity goes through
            // the view lookup in setContentView.
            intent_ = new Intent(context, PayPasswordImplementActivity_.class);
        }

        public Intent get() {
            return intent_;
        }

        public PayPasswordImplementActivity_.IntentBuilder_ flags(int flags) {
            intent_.setFlags(flags);
            return this;
        }

        public void start() {
            context_.startActivity(intent_);
        }

        /**
         * Only an Activity can receive a result; from any other Context the intent is started
         * plainly and requestCode is dropped.
         */
        public void startForResult(int requestCode) {
            if (context_ instanceof Activity) {
                ((Activity) context_).startActivityForResult(intent_, requestCode);
            } else {
                context_.startActivity(intent_);
            }
        }

    }

}
