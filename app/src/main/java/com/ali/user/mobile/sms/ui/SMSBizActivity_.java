/*
 * Subclass that binds the annotated views and moves the annotated methods of SMSBizActivity onto
 * the right threads. Setting the content view in onCreate triggers the view lookup and then
 * afterViews, so the parent's setup runs only once the layout exists. The background methods are
 * re-run on the BackgroundExecutor, and the result methods are posted to a Handler. Each is
 * wrapped so that a RuntimeException is logged instead of propagating. A nested builder creates
 * intents that target this class.
 */
package com.ali.user.mobile.sms.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ali.user.mobile.security.ui.R;
import com.ali.user.mobile.ui.widget.AUCheckCodeHorizontalView;
import com.ali.user.mobile.ui.widget.SendResultCallback;
import com.alipay.aliusergw.biz.shared.processer.sms.SmsGwRes;
import com.googlecode.androidannotations.api.BackgroundExecutor;

public final class SMSBizActivity_ extends SMSBizActivity {
    /**
     * Created with the activity on the main thread, so runnables posted here run on the main
     * looper.
     */
    private Handler handler_ = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        init_(savedInstanceState);
        // super.onCreate comes before setContentView, so the service and the enterprise flag are
        // set before afterViews can use them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alimember_smssend);
    }

    private void init_(Bundle savedInstanceState) {

    }

    /**
     * Every setContentView overload ends here, so afterViews runs after each content change; the
     * view fields stay null until the first call.
     */
    private void afterSetContentView_() {
        mNextStep = ((Button) findViewById(R.id.nextStep));
        mSmsMobileTip = ((TextView) findViewById(R.id.smsForMobile));
        mCheckCodeView = ((AUCheckCodeHorizontalView) findViewById(R.id.checkCodeSend));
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

    public static SMSBizActivity_.IntentBuilder_ intent(Context context) {
        return new SMSBizActivity_.IntentBuilder_(context);
    }

    @Override
    public void afterVerifySms(final SmsGwRes smsGwRes) {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Calls the parent body directly; calling afterVerifySms on this object would
                    // post the same work again without end.
                    SMSBizActivity_.super.afterVerifySms(smsGwRes);
                } catch (RuntimeException e) {
                    Log.e("SMSBizActivity_",
                        "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

    @Override
    public void afterSendSms(final SmsGwRes smsGwRes, final SendResultCallback resultCallback) {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                try {
                    SMSBizActivity_.super.afterSendSms(smsGwRes, resultCallback);
                } catch (RuntimeException e) {
                    Log.e("SMSBizActivity_",
                        "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

    @Override
    public void sendSmsInBackground(final String mobile, final String type,
                                    final SendResultCallback resultCallback) {
        // The executor thread runs the parent's blocking RPC call, and results reach the UI
        // through the posted afterSendSms.
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    SMSBizActivity_.super.sendSmsInBackground(mobile, type, resultCallback);
                } catch (RuntimeException e) {
                    Log.e("SMSBizActivity_",
                        "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

    @Override
    public void verifySms(final String mobile, final String ackCode) {
        // Runs the verify RPC off the main thread; afterVerifySms is then posted back through the
        // handler.
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    SMSBizActivity_.super.verifySms(mobile, ackCode);
                } catch (RuntimeException e) {
                    Log.e("SMSBizActivity_",
                        "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

    public static class IntentBuilder_ {
        private Context context_;
        private final Intent intent_;

        public IntentBuilder_(Context context) {
            context_ = context;
            intent_ = new Intent(context, SMSBizActivity_.class);
        }

        public Intent get() {
            return intent_;
        }

        /**
         * setFlags replaces any flags already on the intent; the builder is returned so calls can
         * be chained.
         */
        public IntentBuilder_ flags(int flags) {
            intent_.setFlags(flags);
            return this;
        }

        public void start() {
            context_.startActivity(intent_);
        }

        /**
         * Falls back to a plain start, with no result delivered, when the context is not an
         * Activity.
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
