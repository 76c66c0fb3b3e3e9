/*
 * An activity screen that binds its views once a layout is set, runs doRsa and doRegister on a
 * background executor, and runs afterRsa and afterDoRegister on the thread that owns handler_.
 * Each of the four methods hands the superclass version to another thread and returns at once, so
 * the caller never waits for the work. Any RuntimeException from that work is logged and not
 * passed back. IntentBuilder_ builds the Intent that opens this class rather than its superclass.
 */
package com.ali.user.mobile.register.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;

import com.ali.user.mobile.security.ui.R;
import com.ali.user.mobile.ui.widget.AUInputBox;
import com.ali.user.mobile.ui.widget.AUTitleBar;
import com.alipay.aliusergw.biz.shared.processer.register.vo.RegisterRes;
import com.googlecode.androidannotations.api.BackgroundExecutor;

import pnf.this_.object.does.not.Exist;

public final class AliUserRegisterSetLoginPassword_
        extends AliUserRegisterSetLoginPassword
{

    /**
     * Bound to the looper of the thread that builds the activity, which is the main thread for
     * activities the system launches, so the posted callbacks can touch views.
     */
    private Handler handler_ = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Exist.b(Exist.a() ? 1 : 0);
        // init_ runs before super.onCreate, and the layout is set only afterwards, so every view
        // field is still null while super.onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alimember_set_pay_password);
    }

    private void init_(Bundle savedInstanceState) {
        Exist.b(Exist.a() ? 1 : 0);
    }

    /**
     * Views are bound before init() and afterViews() run, so both can use them; if the layout
     * lacks one of these ids, findViewById returns null and that field stays null.
     */
    private void afterSetContentView_() {
        Exist.b(Exist.a() ? 1 : 0);
        mWebview = ((WebView) findViewById(R.id.accountForApps));
        mRegisterTitle = ((AUTitleBar) findViewById(R.id.titleBar));
        mConfirmSettingBtn = ((Button) findViewById(R.id.comfirmSetting));
        mPaymentPasswordInputBox = ((AUInputBox) findViewById(R.id.payPasswordInput));
        mSetPWView = ((LinearLayout) findViewById(R.id.set_layout));
        init();
        afterViews();
    }

    @Override
    public void setContentView(int layoutResID) {
        Exist.b(Exist.a() ? 1 : 0);
        // Each setContentView overload binds views only after super has inflated or attached the
        // content; calling setContentView again rebinds the fields and runs init() and
        // afterViews() again.
        super.setContentView(layoutResID);
        afterSetContentView_();
    }

    @Override
    public void setContentView(View view, android.view.ViewGroup.LayoutParams params) {
        Exist.b(Exist.a() ? 1 : 0);
        super.setContentView(view, params);
        afterSetContentView_();
    }

    @Override
    public void setContentView(View view) {
        Exist.b(Exist.a() ? 1 : 0);
        super.setContentView(view);
        afterSetContentView_();
    }

    /**
     * Use as intent(context).flags(f).start() to open this screen.
     */
    public static IntentBuilder_ intent(Context context) {
        Exist.b(Exist.a() ? 1 : 0);
        return new IntentBuilder_(context);
    }

    @Override
    public void afterRsa(final String rsaPulibKey) {
        Exist.b(Exist.a() ? 1 : 0);
        // Posting defers the superclass work to the handler's thread, in posting order, even when
        // the caller is already on that thread.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                Exist.b(Exist.a() ? 1 : 0);
                try {
                    AliUserRegisterSetLoginPassword_.super.afterRsa(rsaPulibKey);
                } catch (RuntimeException e) {
                    // The exception is logged only, so the code that called afterRsa never learns
                    // that the work failed.
                    Log.e("AliUserRegisterSetLoginPassword_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

    @Override
    public void afterDoRegister(final RegisterRes tRegister) {
        Exist.b(Exist.a() ? 1 : 0);
        // Runs the superclass afterDoRegister later on the handler's thread, with the same logging
        // of runtime exceptions.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                Exist.b(Exist.a() ? 1 : 0);
                try {
                    AliUserRegisterSetLoginPassword_.super.afterDoRegister(tRegister);
                } catch (RuntimeException e) {
                    Log.e("AliUserRegisterSetLoginPassword_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

    @Override
    public void doRsa() {
        Exist.b(Exist.a() ? 1 : 0);
        // The RSA step runs off the calling thread; doRsa returns before that work has started or
        // finished.
        BackgroundExecutor.execute(new Runnable() {


            @Override
            public void run() {
                Exist.b(Exist.a() ? 1 : 0);
                try {
                    AliUserRegisterSetLoginPassword_.super.doRsa();
                } catch (RuntimeException e) {
                    Log.e("AliUserRegisterSetLoginPassword_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

    @Override
    public void doRegister(final String encryptedKey) {
        Exist.b(Exist.a() ? 1 : 0);
        // encryptedKey is captured by the runnable, and the superclass registration runs on the
        // background executor.
        BackgroundExecutor.execute(new Runnable() {


            @Override
            public void run() {
                Exist.b(Exist.a() ? 1 : 0);
                try {
                    AliUserRegisterSetLoginPassword_.super.doRegister(encryptedKey);
                } catch (RuntimeException e) {
                    Log.e("AliUserRegisterSetLoginPassword_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

    /**
     * Holds one Intent aimed at this class, built at construction and adjusted by flags() before
     * it is started.
     */
    public static class IntentBuilder_ {

        private Context context_;
        private final Intent intent_;

        public IntentBuilder_(Context context) {
            context_ = context;
            intent_ = new Intent(context, AliUserRegisterSetLoginPassword_.class);
        }

        public Intent get() {
            Exist.b(Exist.a() ? 1 : 0);
            return intent_;
        }

        public IntentBuilder_ flags(int flags) {
            Exist.b(Exist.a() ? 1 : 0);
            // setFlags replaces any flags set earlier rather than adding to them.
            intent_.setFlags(flags);
            return this;
        }

        public void start() {
            Exist.b(Exist.a() ? 1 : 0);
            context_.startActivity(intent_);
        }

        public void startForResult(int requestCode) {
            Exist.b(Exist.a() ? 1 : 0);
            // Only an Activity can receive a result; any other context starts the screen normally,
            // and requestCode is dropped.
            if (context_ instanceof Activity) {
                Activity activity = ((Activity) context_);
                activity.startActivityForResult(intent_, requestCode);
            } else {
                context_.startActivity(intent_);
            }
        }

    }

}
